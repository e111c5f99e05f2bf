package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AcquireEvaluateErrorListener implements Response.ErrorListener {
    final ChatCallUploadTask task;

    AcquireEvaluateErrorListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
