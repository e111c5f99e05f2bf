/*
 * Checks the reply to the request sent from the email verify screen and reports only failures. A
 * code other than 100 toasts the server message, and a parse failure shows the parse-error toast.
 * Success does nothing further here.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import payproto.PaypalBindProto;

class EmailVerifyResponseListener implements Response.Listener<byte[]> {

    final WithdrawPaypalEmailVerifyActivity activity;

    EmailVerifyResponseListener(WithdrawPaypalEmailVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleEmailVerifyResponse(response);
    }

    public void handleEmailVerifyResponse(byte[] response) {
        // A true result from ResponseHandler.handleResponse ends handling before the bytes are
        // parsed.
        if (ResponseHandler.handleResponse(activity.context, response, "14_147")) {
            return;
        }
        try {
            PaypalBindProto.Response mResponse = PaypalBindProto.Response.parseFrom(response);
            if (100 != mResponse.getCode()) {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_147");
        }
    }

}
