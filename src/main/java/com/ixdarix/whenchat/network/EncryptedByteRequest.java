/*
 * Sends a Volley request whose body is AES-encrypted and whose reply is decrypted, both with a key
 * fixed in this class, so nothing here reads app state. The url gets a constant CheckCode suffix,
 * and the retry policy comes from the given config or the defaults. setBody stores plain bytes,
 * and getBody encrypts them when Volley writes the request. parseNetworkResponse decrypts the
 * reply off the main thread, and deliverResponse hands the plain bytes to the listener.
 */
package com.ixdarix.whenchat.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密的请求
 * 请求返回的字节流
 */

public class EncryptedByteRequest extends Request<byte[]> {
    /**
     * Gets the decrypted reply. It must not be null, because notifyListener calls it without a
     * check.
     */
    private Response.Listener<byte[]> listener;
    /**
     * Plain bytes from setBody, or null if setBody was never called.
     */
    private byte[] body;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    public EncryptedByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, RetryPolicyConfig retryPolicyConfig) {
        // The suffix is joined with '&', so the url passed in must already contain a query string.
        super(method, url + "&CheckCode=0;1.4.0;android;4", errorListener);
        this.listener = listener;
        // null means the defaults: a 10 s timeout, zero retries and a multiplier of 1.
        if (retryPolicyConfig != null) {
            setRetryPolicy(new DefaultRetryPolicy(retryPolicyConfig.timeoutMs, retryPolicyConfig.maxRetries, retryPolicyConfig.backoffMultiplier));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(RetryPolicyConfig.DEFAULT_TIMEOUT_MS, RetryPolicyConfig.DEFAULT_MAX_RETRIES, RetryPolicyConfig.DEFAULT_BACKOFF_MULTIPLIER));
        }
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
        byte[] result;
        try {
            // Uses the same literal key as parseNetworkResponse, so both directions must change
            // together. If encryption throws, the base Request body is used, which is null here
            // because getParams is not overridden.
            result = CryptoUtils.aesEncrypt(body, "AES_KEY_16_CHARS");
        } catch (Exception e) {
            result = super.getBody();
        }
        return result;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Response<byte[]> result;
        try {
            // Cache metadata comes from the reply headers, while the body is replaced by its
            // decrypted bytes.
            result = Response.success(CryptoUtils.aesDecrypt(response.data, "AES_KEY_16_CHARS"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed decryption is reported as a ParseError through the error listener, so the
            // listener never sees undecrypted data.
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
