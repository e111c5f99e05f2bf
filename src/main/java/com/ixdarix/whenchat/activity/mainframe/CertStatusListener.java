/*
 * Handles the certification query answer. It hides the overlay, lets ResponseHandler check the
 * bytes, then parses a CertQueryResponse. With result 100 the cert state decides: 2 continues to
 * the call request for pendingOrder, 0 shows the no-certification alert, 3 opens
 * CertNotPassedAlertActivity with the server's title and tips, and any other state toasts the
 * tips. Other results toast the result message.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import member.CertProto;

class CertStatusListener implements Response.Listener<byte[]> {
    final AcquireOrderFragment owner;

    CertStatusListener(AcquireOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(byte[] bytes) {
        handleCertResponse(bytes);
    }

    public void handleCertResponse(byte[] bytes) {
        owner.loadingView.setVisibility(View.GONE);

        if (!ResponseHandler.handleResponse(owner.context, bytes, "14_100")) {
            try {
                CertProto.CertQueryResponse response = CertProto.CertQueryResponse.parseFrom(bytes);
                AppLogger.info(response.toString());
                if (100 == response.getResult()) {
                    int certState = response.getCertState();
                    if (certState == 2) {
                        owner.startCallRequest(owner.pendingOrder);
                    } else if (certState == 0) {
                        new NoCertAlertDialog(owner.context).show();
                    } else if (certState == 3) {
                        CertNotPassedAlertActivity.start(owner.context, response.getCertTitle(), response.getCertTips());
                    } else {
                        ToastUtils.show(owner.context, response.getCertTips());
                    }
                } else {
                    ToastUtils.show(owner.context, response.getResultMessage());
                }
            } catch (Exception e) {
                // Parse errors and exceptions in the branches both end in a parse-error toast.
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(owner.context, "14_100");
            }
        }
    }
}
