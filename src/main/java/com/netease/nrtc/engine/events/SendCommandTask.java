/*
 * Builds an outbound signalling message from a command's fixed settings (broadcast, retry, timeout
 * and stateful) plus the given targets and status. It stamps the message with the owner's next
 * sequence number and passes it to owner.send.
 */
package com.netease.nrtc.engine.events;

import java.util.List;

final class SendCommandTask implements Runnable {
	final RtcSignalling owner;
	final RtcSignalling.Command command;
	final List targets;
	final RtcSignalling.SyncStatus status;

	SendCommandTask(RtcSignalling owner, RtcSignalling.Command command, List targets, RtcSignalling.SyncStatus status) {
		this.owner = owner;
		this.command = command;
		this.targets = targets;
		this.status = status;
	}

	public final void run() {
		RtcSignalling.Message message = new RtcSignalling.Message();
		// This is a post-increment: with owner.sequence at 7, the message gets 7 and the owner
		// moves to 8.
		message.sequence = this.owner.sequence++;
		message.tag = this.command.mTag;
		message.broadcast = this.command.mBroadcast;
		message.retry = this.command.mRetry;
		// targets is the caller's list itself, not a copy.
		message.targets = this.targets;
		message.timeout = this.command.mTimeout;
		message.status = this.status;
		message.stateful = this.command.mStateful;
		this.owner.send(message);
	}
}
