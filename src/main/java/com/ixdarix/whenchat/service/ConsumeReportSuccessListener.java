package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ConsumeReportSuccessListener implements Response.Listener<byte[]> {
    final ChatCallUploadTask task;

    ConsumeReportSuccessListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(byte[] response) {
        handleConsumeReportResponse(response);
    }

    public void handleConsumeReportResponse(byte[] response) {
        boolean success = ResponseHandler.handleResponse(task.context, response, "13_109");
        if (success) {

        }
    }

}
