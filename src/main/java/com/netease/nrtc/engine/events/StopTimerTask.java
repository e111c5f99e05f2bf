/*
 * Ends the signalling session. It cancels the owner's timer, which must already be set, empties
 * pending and statuses, and drops the listener so later messages notify no one.
 */
package com.netease.nrtc.engine.events;

final class StopTimerTask implements Runnable {
	final RtcSignalling owner;

	StopTimerTask(RtcSignalling owner) {
		this.owner = owner;
	}

	public final void run() {
		RtcSignalling owner = this.owner;
		owner.timer.cancel();
		owner.pending.clear();
		owner.statuses.clear();
		owner.listener = null;
	}
}
