/*
 * Result callback passed to call2 in FriendDialerActivity.placeCall. Success hands the SDK chat id
 * to onCallPlaced. Both failure paths go to onCallFailed with a reason text.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * The result of placing a friend call: its chat id is kept, a failure closes the screen.
 */
class DialerCallCallback implements AVChatCallback<AVChatData> {

    private final FriendDialerActivity activity;

    DialerCallCallback(FriendDialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AVChatData data) {
        // Until this arrives, chatId stays 0, so cancelCall skips hangUp2.
        activity.onCallPlaced(data.getChatId());
    }

    @Override
    public void onFailed(int code) {
        activity.onCallFailed(String.valueOf(code));
    }

    @Override
    public void onException(Throwable exception) {
        // getMessage() can be null; string concatenation then shows the text "null" in the toast.
        activity.onCallFailed(exception.getMessage());
    }
}
