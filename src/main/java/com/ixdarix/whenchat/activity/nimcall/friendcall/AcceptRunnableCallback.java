/*
 * Receives the outcome of the accept attempt started by an AcceptRetryRunnable and never retries:
 * every failure code and every exception message goes straight to the runnable's activity through
 * uploadCallStatus.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * 接听结果处理器
 **/
class AcceptRunnableCallback implements AVChatCallback<Void> {

    /**
     * 发起接听的任务
     **/
    private final AcceptRetryRunnable runnable;

    /**
     * Construction
     */
    AcceptRunnableCallback(AcceptRetryRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Void data) {
    }

    @Override
    public void onFailed(int code) {
        this.runnable.activity.uploadCallStatus(String.valueOf(code));
    }

    @Override
    public void onException(Throwable exception) {
        this.runnable.activity.uploadCallStatus(exception.getMessage());
    }

}
