/*
 * Handles the reply to the request made on the bind screen for the entered email. On code 100 it
 * opens WithdrawPaypalEmailVerifyActivity in OPERATION_BIND mode for that email, with
 * AutoRequestEmailAuthCode set to false, and waits for its result. A server failure toasts the
 * message. The progress bar is hidden on every path.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import payproto.PaypalBindProto;

/**
 * 获取验证码请求的响应监听器
 */
class PaypalEmailCodeListener implements Response.Listener<byte[]> {

    final WithdrawBindPaypalActivity activity;
    /**
     * The address entered on the bind screen, passed on to the verify screen as the Email extra.
     */
    final String email;

    PaypalEmailCodeListener(WithdrawBindPaypalActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(byte[] response) {
        handleEmailCodeResponse(response);
    }

    public void handleEmailCodeResponse(byte[] response) {
        // This early return skips the hide at the end of the method, so the progress bar is hidden
        // here as well.
        if (ResponseHandler.handleResponse(activity.context, response, "14_147")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            PaypalBindProto.Response mResponse = PaypalBindProto.Response.parseFrom(response);
            if (100 == mResponse.getCode()) {
                Intent intent = new Intent(activity.context, WithdrawPaypalEmailVerifyActivity.class);
                intent.putExtra("Operation", WithdrawPaypalEmailVerifyActivity.OPERATION_BIND);
                intent.putExtra("Email", email);
                intent.putExtra("AutoRequestEmailAuthCode", false);
                // The activity's requestCode lets it pick out the verify screen's result.
                activity.startActivityForResult(intent, activity.requestCode);
            } else {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_147");
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
