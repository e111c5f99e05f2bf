package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

class AcquireReportSuccessListener implements Response.Listener<byte[]> {
    final ChatCallUploadTask task;

    AcquireReportSuccessListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(byte[] response) {
        handleAcquireReportResponse(response);
    }

    public void handleAcquireReportResponse(byte[] response) {
        boolean success = ResponseHandler.handleResponse(task.context, response, "13_108");
        if (success) {

        }
    }

}
