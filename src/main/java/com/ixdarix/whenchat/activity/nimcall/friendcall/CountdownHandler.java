/*
 * Handler that drives IncomingActivity's incoming-call countdown. Each message with what 257 is
 * one tick: it may rotate the tip text from ServerDataManager.recentStrings, advances connectTime
 * and ends the call once the expiry point is reached. A message matching activity.timeoutMsgCode
 * instead hangs up every call through CallManager and finishes.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.os.Handler;
import android.os.Message;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ServerDataManager;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.util.List;

class CountdownHandler extends Handler {

    private final IncomingActivity activity;

    CountdownHandler(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 257) {
            // 每三秒轮换一次提示文字
            if (activity.connectTime % 3 == 0) {
                ServerDataManager.getInstance();
                List<String> recentStrings = ServerDataManager.recentStrings;
                if (recentStrings != null && recentStrings.size() > 0) {
                    // tipIndex wraps to 0 so the rotation cycles through the list.
                    if (activity.tipIndex >= recentStrings.size()) {
                        activity.tipIndex = 0;
                    }

                    activity.tipsView.setText(recentStrings.get(activity.tipIndex));
                    activity.tipIndex++;
                }
            }

            // connectTime is tested before this increment, so the tip changes on ticks where the
            // count is 0, 3, 6 and so on.
            activity.connectTime++;

            // A non-positive expireTime falls back to 300. The pre-decrement compares against one
            // less, so with 300 the call expires on the tick where connectTime becomes 299.
            int expiredSeconds = activity.callInfo.expireTime > 0 ? activity.callInfo.expireTime : 300;
            if (activity.connectTime == --expiredSeconds) {
                activity.stopTimer();
                activity.stopRingtone();
                CallManager.getInstance().setInCall(false);
                ToastUtils.show(activity.context, R.string.wc_incoming_expired);
                activity.finish();
            }
        } else if (msg.what == activity.timeoutMsgCode) {
            // Timeout path: unlike expiry, it hangs up all calls and shows no toast.
            CallManager.getInstance().setInCall(false);
            CallManager.getInstance().hangUpAll();
            activity.finish();
        }
    }
}
