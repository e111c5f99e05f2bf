package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AcquireReportErrorListener implements Response.ErrorListener {
    final ChatCallUploadTask task;

    AcquireReportErrorListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
