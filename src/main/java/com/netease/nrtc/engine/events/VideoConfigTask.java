/*
 * Applies a new video level. When the engine state equals 3 and a session exists, it records the
 * level on the engine. It then reconfigures the session with that level together with the engine's
 * stored channel, token, flags, extras, addresses and room-server token.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.utility.helper.ValueHelper;

final class VideoConfigTask implements Runnable {
	private final CallEngine engine;
	private final int level;

	public final void run() {
		CallEngine engine = this.engine;
		int level = this.level;
		if (engine.state.get() == 3 && engine.session != null) {
			engine.videoLevel = level;
			engine.session.configure(engine.channelId, level, CallEngine.convertValue(ValueHelper.getValue(FileSaver.instance)), engine.token, engine.flags, engine.extras, engine.turnAddrs, engine.proxyAddrs, engine.roomServerToken);
		}

	}

	VideoConfigTask(CallEngine engine, int level) {
		this.engine = engine;
		this.level = level;
	}
}
