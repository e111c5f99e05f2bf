/*
 * Asks the engine's session to report for a given timestamp. It is skipped unless the engine state
 * equals 3 and a session exists.
 */
package com.netease.nrtc.engine.events;

final class ReportTask implements Runnable {
	private final CallEngine engine;
	private final long timestamp;

	public final void run() {
		CallEngine engine = this.engine;
		long timestamp = this.timestamp;
		if (engine.state.get() == 3 && engine.session != null) {
			engine.session.report(timestamp);
		}

	}

	ReportTask(CallEngine engine, long timestamp) {
		this.engine = engine;
		this.timestamp = timestamp;
	}
}
