/*
 * Sends a Volley request whose body and reply are raw bytes, with no encryption either way. The
 * constructor adds a constant CheckCode suffix to the url and picks a retry policy from the given
 * config or the defaults. setBody stores the bytes that getBody returns when Volley writes the
 * request. parseNetworkResponse passes the reply bytes through unchanged, and deliverResponse
 * hands them to the listener.
 */
package com.ixdarix.whenchat.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixdarix.whenchat.entity.EventLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不加密的请求
 * 请求返回的字节流
 */

public class PlainByteRequest extends Request<byte[]> {
    /**
     * Gets the reply bytes as received. It must not be null, because notifyListener dereferences
     * it directly.
     */
    private Response.Listener<byte[]> listener;
    /**
     * Sent exactly as given. It stays null until setBody is called.
     */
    private byte[] body;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    public PlainByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, RetryPolicyConfig retryPolicyConfig) {
        // The suffix starts with '&', so the given url must already have a '?' query part.
        super(method, url + "&CheckCode=0;1.4.0;android;4", errorListener);
        this.listener = listener;
        // A null config means one attempt with a 10 s timeout.
        if (retryPolicyConfig != null) {
            setRetryPolicy(new DefaultRetryPolicy(retryPolicyConfig.timeoutMs, retryPolicyConfig.maxRetries, retryPolicyConfig.backoffMultiplier));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(RetryPolicyConfig.DEFAULT_TIMEOUT_MS, RetryPolicyConfig.DEFAULT_MAX_RETRIES, RetryPolicyConfig.DEFAULT_BACKOFF_MULTIPLIER));
        }
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The reply cannot fail to parse here, so only network or HTTP errors reach the error
        // listener.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifyListener(byte[] response) {
        listener.onResponse(response);
    }

    /**
     * 在这里加请求头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("connection", "close");
        return headers;
    }

    public void setBody(byte[] body) {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // With no body set, the base class builds one from getParams. That is not overridden and
        // gives null, so no body is written.
        return body != null ? body : super.getBody();
    }
}
