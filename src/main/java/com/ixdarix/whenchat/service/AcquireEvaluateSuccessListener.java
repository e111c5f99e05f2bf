package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

class AcquireEvaluateSuccessListener implements Response.Listener<byte[]> {
    final ChatCallUploadTask task;

    AcquireEvaluateSuccessListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(byte[] response) {
        handleAcquireEvaluateResponse(response);
    }

    public void handleAcquireEvaluateResponse(byte[] response) {
        boolean success = ResponseHandler.handleResponse(task.context, response, "13_110");
        if (success) {

        }
    }

}
