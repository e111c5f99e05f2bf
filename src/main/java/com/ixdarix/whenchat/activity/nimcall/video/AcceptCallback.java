/*
 * Receives the result of accepting a call. Success goes to an empty hook. A failure code or
 * exception message is shown through the activity that the owning runnable holds.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

class AcceptCallback implements AVChatCallback<Void> {

    final AcceptCallRunnable owner;

    AcceptCallback(AcceptCallRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onSuccess(Void aVoid) {
        onCallAccepted(aVoid);
    }

    public void onCallAccepted(Void aVoid) {

    }

    @Override
    public void onFailed(int code) {
        owner.activity.showAcceptFailed(String.valueOf(code));
    }

    @Override
    public void onException(Throwable throwable) {
        owner.activity.showAcceptFailed(throwable.getMessage());
    }
}
