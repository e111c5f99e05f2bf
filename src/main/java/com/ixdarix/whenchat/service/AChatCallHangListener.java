/*
 * Volley success callback for the hang upload of one CallRecord. The reply removes the record from
 * the service's callMainDao only when it reports success, so a failed upload leaves the record
 * stored for a later run of UploadAChatCallLogTask.
 */
package com.ixdarix.whenchat.service;

import calllog.achat.hang.AChatHangResponse;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.CallRecord;

class AChatCallHangListener implements Response.Listener<byte[]> {
    final UploadAChatCallLogService service;
    final CallRecord callEntity;

    AChatCallHangListener(UploadAChatCallLogService service, CallRecord callEntity) {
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
        if (!ResponseHandler.handleResponse(this.service, response, "17_104")) {
            try {
                // A parse failure or any result code other than STATUS_OK keeps the record.
                if (ResponseHandler.STATUS_OK == AChatHangResponse.parseFrom(response).getResultCode()) {
                    this.service.callMainDao.delete(this.callEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
