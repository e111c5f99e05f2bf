/*
 * Drives the consume activity's two counters on its handler. msgWaitTick messages count ticks
 * while waiting for an answer: they update the waiting display and raise the timeout or
 * nearby-expand dialog at set counts. 4098 messages count ticks of a connected call: they update
 * the duration text, take snapshots on a schedule, stop audio recording at 60, and every 60th tick
 * deduct tollRate from balance, update the stored record and report the toll. All the state lives
 * in fields of the activity, which the posting runnables share.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.ixdarix.whenchat.utils.DateUtils;

class CallTimerHandler extends Handler {

    final VideoConsumeActivity activity;

    CallTimerHandler(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The counter is shown before it is incremented, so the first tick displays 0. With
            // waitTimeout 30, the timeout dialog appears on the 30th tick, when callCount goes
            // from 29 to 30.
            case VideoConsumeActivity.msgWaitTick:
                if (activity.consumeFragment != null) {
                    activity.consumeFragment.setWaitingCount(activity.callCount);
                }
                activity.callCount++;
                if (activity.callCount == activity.waitTimeout) {
                    activity.showTimeOutDialog();
                } else if (activity.callCount == activity.nearbyPromptTime + 1 &&
                        (activity.talkMode == 1 || activity.talkMode == 2)) {
                    activity.showNearbyExpandDialog();
                }
                break;
            case 4098:
                // Ticks after a charge cutoff or hang-up only log status R.
                if (!activity.isCharged && !activity.hungUp) {
                    if (activity.consumeFragment != null) {
                        activity.consumeFragment.callTimeView.setText(DateUtils.formatDuration(activity.callDuration));
                    }
                    // In the first stretch, snapshots fall on durations 2, 12, 22, 32, 42 and 52.
                    if (activity.callDuration % 10 == 2 && activity.callDuration < 60 && activity.callDuration > 0) {
                        activity.captureSnapshot();
                    }
                    // After that, snapshots come every 45 ticks past 60: 105, 150, 195, 240 and
                    // 285. The strict bounds exclude 60 and 300.
                    if ((activity.callDuration - 60) % 45 == 0 && activity.callDuration > 60 && activity.callDuration < 5 * 60) {
                        activity.captureSnapshot();
                    }
                    if (activity.callDuration == 60) {
                        AVChatManager.getInstance().stopAudioRecording();
                    }
                    // Because 0 % 60 is 0, billing also runs on the very first tick, so each
                    // minute is charged at its start. Durations 0, 60 and 120 charge minutes 1, 2
                    // and 3.
                    if (activity.callDuration % 60 == 0) {
                        if (activity.tollRate > 0) {
                            // The recharge prompt shows when the balance before deduction covers
                            // this minute but not one more. For example, with tollRate 10 and
                            // balance 15 the prompt shows and the balance drops to 5. Once
                            // rechargePending is set, the prompt does not repeat.
                            if (activity.balance >= activity.tollRate && activity.balance < activity.tollRate * 2 && !activity.rechargePending) {
                                activity.showRechargeDialog();
                                activity.rechargePending = true;
                            }
                            activity.balance = activity.balance - activity.tollRate;
                            // A negative balance ends the call. With tollRate 10 and balance 5,
                            // balance becomes -5, isCharged is set and hangUpAfterConnect runs.
                            // The return then skips the duration increment.
                            if (activity.balance < 0) {
                                activity.isCharged = true;
                                activity.hangUpAfterConnect();
                                return;
                            }
                            activity.pendingCount++;
                            // consumeAmount counts only minutes that were paid. For example,
                            // pendingCount 3 at rate 10 gives 30.
                            activity.consumeAmount = activity.pendingCount * activity.tollRate;
                            // The record is written only when a DAO exists and recordId is
                            // positive. remark keeps the time of the first billed minute, tag
                            // moves to the latest one, and note receives the trail with one T
                            // added per billed minute.
                            if (activity.whenCallMainDao != null && activity.recordId > 0L) {
                                activity.chatRecord.coverUrl = "CallTalking";
                                String now = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                                if (activity.pendingCount == 1) {
                                    activity.chatRecord.remark = now;
                                }
                                activity.chatRecord.tag = now;
                                activity.chatRecord.level = activity.pendingCount;
                                activity.statusTrail.append("T");
                                activity.chatRecord.note = activity.statusTrail.toString();
                                activity.whenCallMainDao.update(activity.chatRecord);
                            } else {
                                // Without a stored record, the minute is still billed and
                                // reported, and N goes through appendStatus.
                                activity.appendStatus("N");
                            }
                            activity.tollCount = activity.pendingCount;
                            activity.reportTalkingToll();
                        } else {
                            // A tollRate of zero or less bills nothing and records F on every 60th
                            // tick.
                            activity.appendStatus("F");
                        }
                    }
                    // When the duration equals waitCount minus talkTimerDelay, a report with
                    // tollCount 0 is sent, separately from the minute billing.
                    if (activity.callDuration == activity.waitCount - activity.talkTimerDelay) {
                        activity.tollCount = 0;
                        activity.reportTalkingToll();
                    }
                    // The duration advances only on ticks that were neither stopped nor ended by
                    // the negative-balance return.
                    activity.callDuration++;
                } else {
                    activity.appendStatus("R");
                }
                break;
        }
    }
}
