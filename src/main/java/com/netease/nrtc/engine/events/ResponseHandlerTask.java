/*
 * Handles one inbound signalling message from the peer identified by target. An ACK removes that
 * peer from the matching pending message's targets and drops the entry once every target has
 * answered. Any other message with a non-negative sequence, except a key-frame request, is
 * acknowledged first and then dispatched. Key-frame requests go straight to the listener. The sync
 * commands update the peer's SyncStatus and notify the listener when a value changes.
 */
package com.netease.nrtc.engine.events;

import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.List;

final class ResponseHandlerTask implements Runnable {
	final RtcSignalling owner;
	final String message;
	final long target;

	ResponseHandlerTask(RtcSignalling owner, String message, long target) {
		this.owner = owner;
		this.message = message;
		this.target = target;
	}

	public final void run() {
		RtcSignalling.Message received = RtcSignalling.parseMessage(this.message);
		if (received.tag == RtcSignalling.Command.ACK.mTag) {
			RtcSignalling owner = this.owner;
			long sequence = received.sequence;
			long target = this.target;
			RtcSignalling.PendingEntry entry = owner.pending.get(sequence);
			if (entry != null) {
				RtcSignalling.Message pendingMessage = entry.message;
				// Removes the Long element equal to target, not an element at an index.
				pendingMessage.targets.remove(Long.valueOf(target));
				// every target has acknowledged
				if (pendingMessage.targets.size() == 0) {
					owner.pending.remove(Long.valueOf(sequence));
				}
			}
		} else {
			RtcSignalling owner = this.owner;
			long target = this.target;
			// The ACK is sent before dispatch, so even tags later logged as unsupported are
			// acknowledged. Negative sequences and key-frame requests get no ACK.
			if (received.sequence >= 0L && received.tag != RtcSignalling.Command.REQ_VIDEO_KEY_FRAME.mTag) {
				RtcSignalling.Message ack = new RtcSignalling.Message();
				ack.tag = RtcSignalling.Command.ACK.mTag;
				ack.sequence = received.sequence;
				ack.broadcast = false;
				// An ACK goes to the sender alone, with no retry and no timeout.
				ack.timeout = 0;
				ack.retry = 0;
				ack.stateful = false;
				List<Long> ackTargets = new ArrayList();
				ackTargets.add(target);
				ack.targets = ackTargets;
				owner.send(ack);
			}

			if (received.tag == RtcSignalling.Command.REQ_VIDEO_KEY_FRAME.mTag) {
				if (owner.listener != null) {
					owner.listener.onRequestKeyFrame(target);
				}

			} else {
				boolean changed;
				RtcSignalling.SyncStatus status;
				if (received.tag == RtcSignalling.Command.SYNC_AUDIO_MUTE.mTag) {
					status = owner.statuses.get(target);
					if (status == null) {
						status = new RtcSignalling.SyncStatus();
					}

					// Only a newer sequence is applied, so duplicates and late arrivals are
					// dropped. A negative stored sequence counts as never set, so the first value
					// notifies whenever a listener exists. Example: with stored sequence 4, an
					// incoming 3 is ignored, and an incoming 5 with the same value is stored
					// without a callback.
					if (received.sequence > status.audioMuteSeq) {
						changed = status.audioMuteSeq < 0L || status.audioMuteSeq >= 0L && status.audioMute != received.status.audioMute;
						status.audioMuteSeq = received.sequence;
						status.audioMute = received.status.audioMute;
						// The status is stored before the listener is called.
						owner.statuses.put(target, status);
						if (owner.listener != null && changed) {
							owner.listener.onAudioMuteChanged(target, status.audioMute);
						}
					}

				} else if (received.tag == RtcSignalling.Command.SYNC_VIDEO_CAMERA.mTag) {
					status = owner.statuses.get(target);
					if (status == null) {
						status = new RtcSignalling.SyncStatus();
					}

					if (received.sequence > status.videoCameraSeq) {
						changed = status.videoCameraSeq < 0L || status.videoCameraSeq >= 0L && status.videoCamera != received.status.videoCamera;
						status.videoCameraSeq = received.sequence;
						status.videoCamera = received.status.videoCamera;
						owner.statuses.put(target, status);
						if (owner.listener != null && changed) {
							owner.listener.onVideoCameraChanged(target, status.videoCamera);
						}
					}

				} else if (received.tag == RtcSignalling.Command.SYNC_MODE.mTag) {
					status = owner.statuses.get(target);
					if (status == null) {
						status = new RtcSignalling.SyncStatus();
					}

					if (received.sequence > status.modeSeq) {
						changed = status.modeSeq < 0L || status.modeSeq >= 0L && !status.mode.equals(received.status.mode);
						status.modeSeq = received.sequence;
						status.mode = received.status.mode;
						owner.statuses.put(target, status);
						if (owner.listener != null && changed) {
							owner.listener.onModeChanged(target, status.mode);
						}
					}

				} else if (received.tag == RtcSignalling.Command.SYNC_ALL_STATUS.mTag) {
					// One sequence governs all three fields. Each non-null field is applied only
					// if that sequence is newer than the field's own stored sequence, so a partial
					// snapshot leaves the other fields as they were.
					status = owner.statuses.get(target);
					if (status == null) {
						status = new RtcSignalling.SyncStatus();
					}

					if (received.status.mode != null && received.sequence > status.modeSeq) {
						// Equivalent to: modeSeq is negative, or the mode differs.
						changed = !(status.modeSeq >= 0L && (status.modeSeq < 0L || status.mode.equals(received.status.mode)));
						status.modeSeq = received.sequence;
						status.mode = received.status.mode;
						if (owner.listener != null && changed) {
							owner.listener.onModeChanged(target, status.mode);
						}
					}

					if (received.status.videoCamera != null && received.sequence > status.videoCameraSeq) {
						changed = !(status.videoCameraSeq >= 0L && (status.videoCameraSeq < 0L || status.videoCamera.equals(received.status.videoCamera)));
						status.videoCameraSeq = received.sequence;
						status.videoCamera = received.status.videoCamera;
						if (owner.listener != null && changed) {
							owner.listener.onVideoCameraChanged(target, status.videoCamera);
						}
					}

					if (received.status.audioMute != null && received.sequence > status.audioMuteSeq) {
						changed = status.audioMuteSeq < 0L || status.audioMuteSeq >= 0L && !status.audioMute.equals(received.status.audioMute);
						status.audioMuteSeq = received.sequence;
						status.audioMute = received.status.audioMute;
						if (owner.listener != null && changed) {
							owner.listener.onAudioMuteChanged(target, status.audioMute);
						}
					}

					// Unlike the single-field commands, the status is stored after the callbacks,
					// and it is stored even when no field was newer.
					owner.statuses.put(target, status);
				} else {
					Trace.info("RtcSignalling", "unsupported command ->" + received.tag);
				}
			}
		}
	}
}
