/*
 * Stand-in for the NetEase RTC engine's HTTP helper (com.netease.nrtc.base.http.HttpRequest),
 * which is not available: the result of one request.
 */
package com.netease.nrtc.base.http;

/**
 * An HTTP request of the engine.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * Receives the answer or the failure of a request.
     */
    public interface Callback {

        void onError(int code, String message);

        void onResponse(String response);
    }
}
