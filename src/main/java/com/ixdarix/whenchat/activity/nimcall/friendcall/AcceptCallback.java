/*
 * Receives the outcome of an accept request for FriendPickerActivity and routes failures back into
 * it; success needs no action.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * 通话操作结果处理器
 **/
class AcceptCallback implements AVChatCallback<Void> {

    /**
     * 主界面 Activity
     **/
    private final FriendPickerActivity activity;

    /**
     * Construction
     */
    AcceptCallback(FriendPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void data) {
    }

    @Override
    public void onFailed(int code) {
        // Code -1 is the only failure that triggers scheduleAcceptRetry; any other code, for
        // example 408, is reported as the string "408".
        if (code == -1) {
            this.activity.scheduleAcceptRetry();
        } else {
            this.activity.uploadCallStatus(String.valueOf(code));
        }
    }

    @Override
    public void onException(Throwable exception) {
        this.activity.uploadCallStatus(exception.getMessage());
    }

}
