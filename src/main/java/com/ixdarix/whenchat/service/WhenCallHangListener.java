/*
 * Volley success callback for the hang upload of one ChatRecord. The reply removes the record from
 * the service's callMainDao only when it reports success, so a failed upload leaves the record
 * stored for a later run of UploadWhenCallLogTask.
 */
package com.ixdarix.whenchat.service;

import calllog.hang.WhenCallHangResponse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;

class WhenCallHangListener implements Response.Listener<byte[]> {
    final UploadWhenCallLogService service;
    final ChatRecord callEntity;

    WhenCallHangListener(UploadWhenCallLogService service, ChatRecord callEntity) {
        this.service = service;
        this.callEntity = callEntity;
    }

    @Override
    public void onResponse(byte[] obj) {
        handleResponse(obj);
    }

    public void handleResponse(byte[] response) {
        // A true result from the shared handler means the reply is already dealt with, and the
        // record is kept. The code string passed here is fixed for hang replies.
        if (!ResponseHandler.handleResponse(this.service, response, "13_105")) {
            try {
                // A parse failure or any result code other than STATUS_OK keeps the record.
                if (ResponseHandler.STATUS_OK == WhenCallHangResponse.parseFrom(response).getResultCode()) {
                    this.service.callMainDao.delete(this.callEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
