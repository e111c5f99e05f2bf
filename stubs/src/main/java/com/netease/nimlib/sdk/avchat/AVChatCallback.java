/*
 * Stand-in for the NetEase RTC SDK's callback (com.netease.nimlib.sdk.avchat.AVChatCallback), which
 * is not available.
 */
package com.netease.nimlib.sdk.avchat;

/**
 * The outcome of one call-control request.
 */
public interface AVChatCallback<T> {

    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
