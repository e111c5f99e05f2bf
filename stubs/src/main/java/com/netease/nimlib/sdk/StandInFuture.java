/*
 * Part of the stand-in for the NetEase IM SDK (not available): the InvocationFuture that the
 * stand-in services return. It holds the outcome and tells the callback on the main thread, as the
 * SDK does.
 */
package com.netease.nimlib.sdk;

/**
 * An outcome set before or after setCallback reaches the callback once.
 */
public class StandInFuture<T> implements InvocationFuture<T> {

    private RequestCallback<T> callback;
    private boolean done;
    private boolean success;
    private T result;
    private int failCode;

    /** Completes the call with a result. */
    public synchronized void succeed(T result) {
        this.result = result;
        this.success = true;
        this.done = true;
        report();
    }

    /** Completes the call with a failure code. */
    public synchronized void fail(int code) {
        this.failCode = code;
        this.success = false;
        this.done = true;
        report();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        report();
    }

    private void report() {
        if (!done || callback == null) {
            return;
        }
        final RequestCallback<T> target = callback;
        final boolean ok = success;
        final T value = result;
        final int code = failCode;
        callback = null;
        StandInHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    target.onSuccess(value);
                } else {
                    target.onFailed(code);
                }
            }
        });
    }
}
