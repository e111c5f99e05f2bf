/*
 * Stand-in for the NetEase IM SDK's request result (com.netease.nimlib.i.j_2, a shrunk name of that SDK),
 * which is not available: gathers the code and the result of a request and tells the
 * app's callback on the main thread.
 */
package com.netease.nimlib.i;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StandInHub;

/**
 * The result of one request for the app's callback.
 */
public class j_2 {

    private final RequestCallback callback;
    private int code = 200;
    private Object result;

    public j_2(RequestCallback callback) {
        this.callback = callback;
    }

    /** Sets the code. */
    public j_2 a(int code) {
        this.code = code;
        return this;
    }

    /** Sets the result. */
    public j_2 a(Object result) {
        this.result = result;
        return this;
    }

    /** Sets the result. */
    public j_2 b(Object result) {
        this.result = result;
        return this;
    }

    /** Tells the callback: success with the result for code 200, a failure with the code else. */
    public void b() {
        if (callback == null) {
            return;
        }
        final int reported = code;
        final Object value = result;
        StandInHub.runOnMain(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (reported == 200) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailed(reported);
                }
            }
        });
    }
}
