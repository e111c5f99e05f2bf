package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConsumeReportErrorListener implements Response.ErrorListener {
    final ChatCallUploadTask task;

    ConsumeReportErrorListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
