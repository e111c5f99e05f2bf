/*
 * Observer for the callee's answer to an outgoing call. Busy and reject acknowledgements each end
 * the attempt through the activity's onCallFailed, each with its own reason string. Any other
 * event, including agree, triggers nothing here.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;

/**
 * 被叫方接听或拒绝的通知回调
 */
class CalleeAckObserver implements Observer<AVChatCalleeAckEvent> {
    final VideoAcquireActivity activity;

    CalleeAckObserver(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCalleeAckEvent ackInfo) {
        // onEvent only forwards its argument, so calling onCalleeAck directly has the same effect
        // as an SDK notification.
        onCalleeAck(ackInfo);
    }

    public void onCalleeAck(AVChatCalleeAckEvent ackInfo) {
        if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
            activity.onCallFailed("ACK_BUSY");
        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
            activity.onCallFailed("ACK_REJECT");
        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
        }
    }
}
