/*
 * Receives the outcome of starting an outgoing video call for VideoAcquireActivity. On success it
 * records the chat id on the activity and in CallManager; a failure or an exception both become
 * onCallFailed with a text reason.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ixdarix.whenchat.activity.nimcall.CallManager;

class AcquireCallStartCallback implements AVChatCallback<AVChatData> {
    final VideoAcquireActivity activity;

    AcquireCallStartCallback(VideoAcquireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AVChatData data) {
        // Success is delegated to onCallStarted, which can also be called on its own with a call's
        // data.
        onCallStarted(data);
    }

    /**
     * Records the chat id so a later hangup event with this id is recognised as belonging to this
     * call.
     */
    public void onCallStarted(AVChatData data) {
        activity.chatId = data.getChatId();
        CallManager.getInstance().addChatId(data.getChatId());
    }

    @Override
    public void onFailed(int code) {
        // The numeric code is passed as its decimal text; for example, 11 becomes "11".
        activity.onCallFailed(String.valueOf(code));
    }

    @Override
    public void onException(Throwable exception) {
        // The reason passed on may be null if the exception carries no message.
        activity.onCallFailed(exception.getMessage());
    }
}
