/*
 * Handles the response to a withdrawal request on WithdrawActivity and picks the next step from
 * the result code. Code 100 stores the returned withdraw id in certImageUrl. It then either
 * submits the withdrawal at once or asks for the certification photo, depending on the entrance.
 * Other codes hide the spinner and show the server's text as a dialog or a toast. A parse failure
 * shows the parse-error toast tagged "14_129".
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 提交提现后响应回调
 */
class WithdrawResultListener implements Response.Listener<byte[]> {
    final WithdrawActivity withdrawActivity;

    WithdrawResultListener(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void onResponse(byte[] response) {
        // Delegates straight to handleWithdrawResponse, which can also be called directly with raw
        // bytes.
        handleWithdrawResponse(response);
    }

    public void handleWithdrawResponse(byte[] responseBytes) {
        // A true return means the response was already dealt with, so only the spinner is hidden.
        if (ResponseHandler.handleResponse(withdrawActivity.context, responseBytes, "14_129")) {
            withdrawActivity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            // Parsing can throw on malformed bytes; the catch below turns that into a toast and
            // hides the spinner.
            withdraw.WithdrawApplyProto.WithdrawApplyResponse response =
                    withdraw.WithdrawApplyProto.WithdrawApplyResponse.parseFrom(responseBytes);
            int resultCode = response.getResultCode();
            if (100 == resultCode) {
                //提现码
                withdrawActivity.certImageUrl = response.getWithdrawId();
                // From the special entrance the withdrawal is submitted at once, so the spinner stays
                // visible until that step finishes; otherwise the certification photo is asked for.
                if (withdrawActivity.withdrawEntrance == WithdrawActivity.ENTRANCE_TYPE_SPECIAL) {
                    //提交提现请求
                    withdrawActivity.submitWithdrawIncrease();
                } else {
                    //收益提现
                    withdrawActivity.progressBar.setVisibility(View.GONE);
                    withdrawActivity.showTakePhotoTip();
                }
            } else {
                withdrawActivity.progressBar.setVisibility(View.GONE);
                // Codes 210, 211, 213 and 215 show a message, 212 a long toast, 214 and unknown
                // codes a short toast, and 216 a message that offers the certification.
                if (210 == resultCode) {
                    withdrawActivity.showTipDialog(response.getResultText());
                } else if ((211 == resultCode)) {
                    withdrawActivity.showTipDialog(response.getResultText());
                } else if ((212 == resultCode)) {
                    ToastUtils.show(withdrawActivity.context, response.getResultText(), Toast.LENGTH_LONG);
                } else if ((213 == resultCode)) {
                    withdrawActivity.showTipDialog(response.getResultText());
                } else if ((214 == resultCode)) {
                    ToastUtils.show(withdrawActivity.context, response.getResultText());
                } else if ((215 == resultCode)) {
                    withdrawActivity.showTipDialog(response.getResultText());
                } else if ((216 == resultCode)) {
                    withdrawActivity.showCertifyDialog(response.getResultText());
                } else {
                    // Any code outside 100 and 210 to 216 falls through to a short toast of the
                    // result text.
                    ToastUtils.show(withdrawActivity.context, response.getResultText());
                }
            }
        } catch (Exception e) {
            // The spinner is hidden here too, because an exception skips every other place that
            // hides it.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(withdrawActivity.context, "14_129");
            withdrawActivity.progressBar.setVisibility(View.GONE);
        }
    }
}
