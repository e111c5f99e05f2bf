/*
 * Resets and clears the session's video jitter state at a given timestamp, but only when the
 * engine state equals 3 and a session exists. Both calls run under session.lock, so no other
 * holder of that lock sees the jitter state between them.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.base.Trace;

final class JitterResetTask implements Runnable {
	private final CallEngine engine;
	private final long timestamp;

	public final void run() {
		CallEngine engine = this.engine;
		long timestamp = this.timestamp;
		if (engine.state.get() == 3 && engine.session != null) {
			com.netease.nrtc.net.NetSession session = engine.session;

			Trace.info("NetEngine", "reset video jitter:" + timestamp);
			synchronized (session.lock) {
				session.jitter.reset(timestamp);
				session.jitter.clear(timestamp);
			}
		}
	}

	JitterResetTask(CallEngine engine, long timestamp) {
		this.engine = engine;
		this.timestamp = timestamp;
	}
}
