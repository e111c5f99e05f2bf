/*
 * Creates each signalling worker thread with the fixed name nrtc_signalling, so every thread it
 * makes has that same name.
 */
package com.netease.nrtc.engine.events;

import java.util.concurrent.ThreadFactory;

final class SignallingThreadFactory implements ThreadFactory {
	final RtcSignalling owner;

	SignallingThreadFactory(RtcSignalling owner) {
		this.owner = owner;
	}

	public final Thread newThread(Runnable runnable) {
		return new Thread(runnable, "nrtc_signalling");
	}
}
