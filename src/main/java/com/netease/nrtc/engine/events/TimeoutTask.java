/*
 * Runs when a sent message's wait expires. The pending entry is removed first, so a message that
 * is already fully acknowledged is left alone. Otherwise the message is sent again while retries
 * remain (for example, retry 2 becomes 1), and it is logged once the retries are used up.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.base.Trace;

final class TimeoutTask implements Runnable {
	final RtcSignalling owner;
	final RtcSignalling.Message message;

	TimeoutTask(RtcSignalling owner, RtcSignalling.Message message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {
		RtcSignalling.PendingEntry entry = this.owner.pending.remove(Long.valueOf(this.message.sequence));
		if (entry != null) {
			if (entry.message.retry > 0) {
				--entry.message.retry;
				this.owner.send(this.message);
			} else {
				// Non-broadcast messages log their first target, so their targets list must not be
				// empty.
				Trace.info("RtcSignalling", "timeout -> { c:" + this.message.tag + ", s:" + this.message.sequence + ", u:" + (this.message.broadcast ? 0L : this.message.targets.get(0).longValue()) + " }");
			}

		}
	}
}
