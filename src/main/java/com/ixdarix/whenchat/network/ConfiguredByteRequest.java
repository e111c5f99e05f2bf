/*
 * Sends a Volley request whose body is AES-encrypted with AppConfig.dbKeyAlt and whose reply is
 * decrypted with the same key. The constructor adds a CheckCode built from AppConfig.loginState to
 * the url and sets a retry policy. Callers store the plain body with setBody. Volley then calls
 * getBody to encrypt it, parseNetworkResponse to decrypt the reply, and deliverResponse, which
 * passes the plain bytes to the listener.
 */
package com.ixdarix.whenchat.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixdarix.whenchat.config.AppConfig;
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

public class ConfiguredByteRequest extends Request<byte[]> {
    /**
     * Receives the decrypted bytes. It must not be null, because notifyListener calls it without a
     * check.
     */
    private Response.Listener<byte[]> listener;
    /**
     * Plain body kept until getBody encrypts it. It stays null unless setBody is called.
     */
    private byte[] body;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    public ConfiguredByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, RetryPolicyConfig retryPolicyConfig) {
        // loginState is read once here, so the request keeps the value it had at construction. The
        // url must already carry a query string, because the parameter is joined with '&'.
        super(method, url + "&CheckCode=" + AppConfig.loginState + ";1.4.0;android;4", errorListener);
        this.listener = listener;
        // A null config falls back to the defaults: one 10 s attempt and no retry.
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
            // The key matches the one parseNetworkResponse decrypts with. Any exception is
            // swallowed and the base body is used instead. getParams is not overridden, so that
            // body is null and the request goes out with no body.
            result = CryptoUtils.aesEncrypt(body, AppConfig.dbKeyAlt);
        } catch (Exception e) {
            result = super.getBody();
        }
        return result;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Response<byte[]> result;
        try {
            result = Response.success(CryptoUtils.aesDecrypt(response.data, AppConfig.dbKeyAlt), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            // Any decryption error becomes a ParseError, which Volley passes to the error listener
            // rather than the listener.
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
