package com.ixdarix.whenchat.service;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ConsumeEvaluateSuccessListener implements Response.Listener<byte[]> {
    final ChatCallUploadTask task;

    ConsumeEvaluateSuccessListener(ChatCallUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(byte[] response) {
        handleConsumeEvaluateResponse(response);
    }

    public void handleConsumeEvaluateResponse(byte[] response) {
        boolean success = ResponseHandler.handleResponse(task.context, response, "13_111");
        if (success) {

        }
    }

}
