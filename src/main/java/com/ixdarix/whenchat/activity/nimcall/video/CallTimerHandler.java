package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.ixdarix.whenchat.utils.DateUtils;

/**
 * Main-thread handler for the waiting counter (4097) and the once-per-tick talk timer (4098).
 */
class CallTimerHandler extends Handler {

    final VideoConsumeActivity activity;

    CallTimerHandler(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4097:
                if (activity.consumeFragment != null) {
                    // The count is shown before it is incremented, so the first tick displays 0.
                    activity.consumeFragment.updateCallCount(activity.callCount);
                }
                activity.callCount++;
                // The timeout fires exactly once, when the count reaches maxWaitSeconds.
                if (activity.callCount == activity.maxWaitSeconds) {
                    activity.showTimeOutDialog();
                } else if (activity.callCount == activity.retryIntervalSeconds + 1 &&
                        (activity.prefValue == 1 || activity.prefValue == 2)) {
                    // The nearby-expand offer fires once, one tick past the retry interval, and
                    // only for filter values 1 or 2.
                    activity.showNearbyExpandDialog();
                }
                break;
            case 4098:
                // Ticks after a charge cutoff or hang-up only report status R.
                if (!activity.isCharged && !activity.hangUpDone) {
                    if (activity.consumeFragment != null) {
                        activity.consumeFragment.timeView.setText(DateUtils.formatDuration(activity.talkSeconds));
                    }
                    // Snapshots in the first minute at 2, 12, 22, 32, 42 and 52 seconds.
                    if (activity.talkSeconds % 10 == 2 && activity.talkSeconds < 60 && activity.talkSeconds > 0) {
                        activity.captureSnapshot();
                    }
                    // After that every 45 seconds up to five minutes: 105, 150, 195, 240 and 285.
                    if ((activity.talkSeconds - 60) % 45 == 0 && activity.talkSeconds > 60 && activity.talkSeconds < 5 * 60) {
                        activity.captureSnapshot();
                    }
                    if (activity.talkSeconds == 60) {
                        AVChatManager.getInstance().stopAudioRecording();
                    }
                    // Charging happens on each whole minute, including second 0.
                    if (activity.talkSeconds % 60 == 0) {
                        if (activity.tollRate > 0) {
                            // The warning fires once, when the balance covers this minute but not
                            // two; e.g. rate 10, balance 15.
                            if (activity.zbBalance >= activity.tollRate && activity.zbBalance < activity.tollRate * 2 && !activity.rechargeWarned) {
                                activity.showRechargeDialog();
                                activity.rechargeWarned = true;
                            }
                            activity.zbBalance = activity.zbBalance - activity.tollRate;
                            // A balance that goes negative hangs up and stops the counter, since
                            // talkSeconds is not incremented.
                            if (activity.zbBalance < 0) {
                                activity.isCharged = true;
                                activity.hangUpAfterConnect();
                                return;
                            }
                            activity.pendingCount++;
                            // Total charged so far; e.g. three charged minutes at rate 10 gives
                            // 30.
                            activity.chargeAmount = activity.pendingCount * activity.tollRate;
                            if (activity.whenCallDao != null && activity.orderRecordId > 0L) {
                                activity.callRecord.callStatus = "CallTalking";
                                String now = DateUtils.currentTime("yyyy-MM-dd HH:mm:ss");
                                // The start time is written only with the first charged minute;
                                // the end time moves every minute.
                                if (activity.pendingCount == 1) {
                                    activity.callRecord.startTime = now;
                                }
                                activity.callRecord.endTime = now;
                                activity.callRecord.durationSeconds = activity.pendingCount;
                                // One T per charged minute is added to the saved status log.
                                activity.statusLog.append("T");
                                activity.callRecord.statusLog = activity.statusLog.toString();
                                activity.whenCallDao.save(activity.callRecord);
                            } else {
                                activity.reportCallStatus("N");
                            }
                            activity.chatTypeId = activity.pendingCount;
                            activity.reportTalkingToll();
                        } else {
                            activity.reportCallStatus("F");
                        }
                    }
                    // One extra toll report with chatTypeId 0 at this fixed second.
                    if (activity.talkSeconds == activity.waitCount - activity.waitDelaySeconds) {
                        activity.chatTypeId = 0;
                        activity.reportTalkingToll();
                    }
                    activity.talkSeconds++;
                } else {
                    activity.reportCallStatus("R");
                }
                break;
        }
    }
}
