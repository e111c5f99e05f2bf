/*
 * Runs the engine's execute step, then clears its busy flag under the engine lock, so the flag
 * stays set for the whole call.
 */
package com.netease.nrtc.engine.events;

final class BusyFlagResetTask implements Runnable {
	private final CallEngine engine;

	public final void run() {
		CallEngine engine = this.engine;
		engine.execute();
		synchronized (engine.lock) {
			engine.busy = false;
		}
	}

	BusyFlagResetTask(CallEngine engine) {
		this.engine = engine;
	}
}
