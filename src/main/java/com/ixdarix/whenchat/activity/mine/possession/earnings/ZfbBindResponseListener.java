/*
 * Handles the bind reply for WithdrawBindZfbActivity. On code 100 it returns RESULT_OK with the
 * account number and name captured at construction as the AccountNo and AccountName extras, then
 * finishes. Otherwise it toasts the server message or the parse-error text. The progress bar is
 * hidden on every path, including the early return.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import dataproto.ZfbBindProto;

/**
 * 绑定支付宝请求的响应监听器
 */
class ZfbBindResponseListener implements Response.Listener<byte[]> {

    final WithdrawBindZfbActivity activity;
    /**
     * Kept on the listener because these values are not read from the reply; they go back to the
     * caller as extras.
     */
    final String accountNo;
    final String accountName;

    ZfbBindResponseListener(WithdrawBindZfbActivity activity, String accountNo, String accountName) {
        this.activity = activity;
        this.accountNo = accountNo;
        this.accountName = accountName;
    }

    @Override
    public void onResponse(byte[] response) {
        handleBindZfbResponse(response);
    }

    public void handleBindZfbResponse(byte[] response) {

        if (ResponseHandler.handleResponse(activity.context, response, "14_127")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            ZfbBindProto.Response mResponse = ZfbBindProto.Response.parseFrom(response);
            if (100 == mResponse.getCode()) {
                Intent intent = new Intent();
                intent.putExtra("AccountNo", accountNo);
                intent.putExtra("AccountName", accountName);
                // setResult must come before finish for the calling activity to receive these
                // extras.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_127");
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
