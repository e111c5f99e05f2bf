/*
 * Starts a fresh signalling session for the owner. It creates a new named Timer, whose constructor
 * starts the timer's background thread, and empties the pending and status tables.
 */
package com.netease.nrtc.engine.events;

import java.util.Timer;

final class StartTimerTask implements Runnable {
	final RtcSignalling owner;

	StartTimerTask(RtcSignalling owner) {
		this.owner = owner;
	}

	public final void run() {
		RtcSignalling owner = this.owner;
		owner.timer = new Timer("nrtc_signalling_timer");
		owner.pending.clear();
		owner.statuses.clear();
	}
}
