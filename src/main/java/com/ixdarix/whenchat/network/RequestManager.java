/*
 * Keeps one process-wide Volley RequestQueue that every request in the app is added to and
 * cancelled through. getInstance creates the manager on its first call, and the queue is built
 * from the application context of the Context given then. Later calls ignore their Context
 * argument.
 */
package com.ixdarix.whenchat.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 符合volley的单例模式请求队列
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private Context context;
    public static final String MODE_NOT_CACHED = "NC";
    public static final String MODE_CACHED = "C";

    private RequestManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot create two managers
     * and two queues.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue is not bound to the lifetime of the
            // Context that was passed in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 取消指定标签的请求（处于正在Loading和队列状态的）
     */
    public void cancelAll(Object tag) {
        // Cancelled requests have their responses dropped by Volley, so neither listener is called
        // for them.
        getRequestQueue().cancelAll(tag);
    }

    /**
     * 取消符合过滤条件的请求（处于正在Loading和队列状态的）
     */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        getRequestQueue().cancelAll(filter);
    }
}
