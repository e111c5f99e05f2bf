/*
 * Stand-in for the NetEase IM SDK's request callback (com.netease.nimlib.sdk.RequestCallback), which
 * is not available.
 */
package com.netease.nimlib.sdk;

/**
 * The outcome of one request: success with its result, a failure code, or an exception.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
