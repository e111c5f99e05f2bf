/*
 * Listens for AVChat cancel events and closes IncomingActivity when the canceled chat is one
 * CallManager tracks: it clears the in-call flag, shows a toast, sets a hang-up code and finishes.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ToastUtils;

class CallCancelObserver implements Observer<AVChatCommonEvent> {

    private final IncomingActivity activity;

    CallCancelObserver(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCommonEvent avChatCommonEvent) {
        // A null event becomes chat id 0, so it closes the screen only if CallManager contains 0.
        long canceledId = avChatCommonEvent == null ? 0 : avChatCommonEvent.getChatId();
        CallManager callManager = CallManager.getInstance();
        if (callManager.containsChatId(canceledId)) {
            callManager.setInCall(false);
            ToastUtils.show(activity.context, R.string.wc_incoming_call_cancle);
            // A positive hangUpCode already set is kept; otherwise it becomes 1 when connectTime
            // is above 30 and 2 at 30 or below, e.g. connectTime 31 gives 1 and 30 gives 2.
            if (activity.connectTime > 30) {
                activity.hangUpCode = activity.hangUpCode > 0 ? activity.hangUpCode : 1;
            } else {
                activity.hangUpCode = activity.hangUpCode > 0 ? activity.hangUpCode : 2;
            }
            activity.finish();
        }
    }
}
