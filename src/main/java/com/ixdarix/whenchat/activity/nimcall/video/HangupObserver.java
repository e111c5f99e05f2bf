/*
 * On the remote hangup notification, always shows a hangup toast, then ends the call only if
 * CallManager holds the event's chat id.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 对方挂断通知
 */
class HangupObserver implements Observer<AVChatCommonEvent> {
    final VideoAcquireActivity activity;

    HangupObserver(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(AVChatCommonEvent hangup) {
        onHangupEvent(hangup);
    }

    public void onHangupEvent(AVChatCommonEvent hangup) {
        ToastUtils.show(activity.context, R.string.wc_other_hangup);
        // A null event maps to chat id 0, which is then checked with containsChatId like any other
        // id instead of throwing.
        long chatId = (hangup == null) ? 0 : hangup.getChatId();
        if (CallManager.getInstance().containsChatId(chatId)) activity.endCall();
    }
}
