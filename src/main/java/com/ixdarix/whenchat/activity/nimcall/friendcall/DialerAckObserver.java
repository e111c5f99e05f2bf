/*
 * FriendDialerActivity registers this observer for the callee's answer. Busy and reject events go
 * to onCallFailed with a short reason text, which shows a failure toast and ends the call. Every
 * other acknowledgement type falls through and is ignored here.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;

/**
 * The friend's answer to the call: busy or declined closes the screen; agreeing is followed by
 * the friend joining.
 */
class DialerAckObserver implements Observer<AVChatCalleeAckEvent> {

    private final FriendDialerActivity activity;

    DialerAckObserver(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCalleeAckEvent event) {
        if (event.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
            // The reason text is appended to the failure toast, for example "ACK_BUSY".
            activity.onCallFailed("ACK_BUSY");
        } else if (event.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
            activity.onCallFailed("ACK_REJECT");
        }
    }
}
