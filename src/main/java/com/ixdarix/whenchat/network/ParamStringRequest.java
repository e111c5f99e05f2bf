/*
 * Sends a Volley string request whose body is either a raw string or form-encoded parameters, and
 * returns the reply decoded as UTF-8. Callers either set a body with setBody or collect key-value
 * pairs with addParams before the request is queued. When Volley asks for the body, a non-empty
 * raw string wins. Otherwise the base StringRequest encodes the map returned by getParams. The
 * retry policy comes from the given config or from RetryPolicyConfig defaults.
 */
package com.ixdarix.whenchat.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义参数的请求
 * 字符串返回
 */
public class ParamStringRequest extends StringRequest {
    /**
     * Accumulates every pair passed to addParams. It is returned live by getParams.
     */
    private Map<String, String> params;
    /**
     * Starts as "" so that, until setBody gives a non-empty string, getBody falls back to the
     * params.
     */
    private String body;

    public ParamStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, RetryPolicyConfig retryPolicyConfig) {
        super(method, url, listener, errorListener);
        this.body = "";
        params = new HashMap<String, String>();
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
        // With no config, the request makes one 10 s attempt and does not retry.
        if (retryPolicyConfig != null) {
            setRetryPolicy(new DefaultRetryPolicy(retryPolicyConfig.timeoutMs, retryPolicyConfig.maxRetries, retryPolicyConfig.backoffMultiplier));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(RetryPolicyConfig.DEFAULT_TIMEOUT_MS, RetryPolicyConfig.DEFAULT_MAX_RETRIES, RetryPolicyConfig.DEFAULT_BACKOFF_MULTIPLIER));
        }
    }

    public void setBody(String body) {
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

    /**
     * 在这里加请求头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("connection", "close");
        return headers;
    }

    public void addParams(Map<String, String> params) {
        // A null or empty map is ignored.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // A later value replaces an earlier one for the same key. For example, {a=1}
                // followed by {a=2, b=3} leaves {a=2, b=3}.
                this.params.put(key, params.get(key));
            }
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The base getBody reads this map and form-encodes it when no raw body is set.
        return params;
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
        // A raw body is encoded with the platform default charset. Otherwise, for example params
        // {a=1, b=2}, the base class builds a body such as "a=1&b=2".
        return StringUtils.isNotEmpty(body) ? body.getBytes() : super.getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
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
        String parsed;
        try {
            // Always decodes as UTF-8 and ignores any charset in the response headers. The
            // default-charset branch only runs if UTF-8 were unsupported.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // This never returns an error, so any bytes the server sends reach the listener as a
        // string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
