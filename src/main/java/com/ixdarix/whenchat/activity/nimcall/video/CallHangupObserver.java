/*
 * Observer for hang-up events from the other side. It always shows a toast, then finishes the
 * activity's call only if CallManager recognises the event's chat id.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 对方挂断的观察者
 */
class CallHangupObserver implements Observer {

    final VideoConsumeActivity activity;

    CallHangupObserver(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object avChatCommonEvent) {
        // The raw event is cast to AVChatCommonEvent, so an event of any other type throws here.
        handleHangup((AVChatCommonEvent) avChatCommonEvent);
    }

    public void handleHangup(AVChatCommonEvent avChatCommonEvent) {
        ToastUtils.show(activity.context, R.string.wc_other_hangup);
        // A null event is mapped to chat id 0 and goes through the same CallManager check. The
        // toast above has already been shown whether or not the call is then finished.
        long chatId = (avChatCommonEvent == null) ? 0L : avChatCommonEvent.getChatId();
        if (CallManager.getInstance().containsChatId(chatId)) {
            activity.finishCall();
        }
    }

}
