/*
 * Stand-in for the NetEase IM SDK's RequestCallbackWrapper, which is not available: folds the three
 * outcomes of a request into one onResult call.
 */
package com.netease.nimlib.sdk;

/**
 * Success reports code 200 with the result; a failure reports its code; an exception reports
 * code 1000 with the exception.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /** Code reported with a successful result. */
    static final int CODE_SUCCESS = 200;
    /** Code reported when the request threw. */
    static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
