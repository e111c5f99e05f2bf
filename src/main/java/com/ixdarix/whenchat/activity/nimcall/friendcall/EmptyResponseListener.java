/*
 * Volley byte-array listener that forwards each response to handleResponse, which does nothing, so
 * a successful reply has no effect on IncomingActivity.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.android.volley.Response;

class EmptyResponseListener implements Response.Listener<byte[]> {

    private final IncomingActivity activity;

    EmptyResponseListener(IncomingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response){
        // 不处理响应结果
    }
}
