/*
 * Takes the raw reply to the PayPal account check. The shared ResponseHandler screens it first. If
 * that passes, the reply is parsed as PaypalAccountExist.Output and a result code of 100 goes on
 * to request an email code for binding. Other codes and parse failures show a message and hide the
 * progress bar.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;

import protocol.PaypalAccountExist;

/**
 *【验证PayPal账号是否存在】响应
 *
 */
class PaypalAccountCheckListener implements Response.Listener<byte[]> {

    final WithdrawBindPaypalActivity activity;
    /**
     * Address captured when the check was queued; the code request uses it rather than re-reading
     * the input.
     */
    final String email;//电邮

    PaypalAccountCheckListener(WithdrawBindPaypalActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(byte[] response) {
        handleCheckResponse(response);
    }

    /**
     * 校验的结果处理
     */
    public void handleCheckResponse(byte[] response) {
        // A true result ends processing here; only the progress bar is hidden.
        if (ResponseHandler.handleResponse(activity.context, response, "14_151")) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            try {
                PaypalAccountExist.Output result = PaypalAccountExist.Output.parseFrom(response);
                int state = result.getResultCode();
                //发送验证码
                if (100 == state) {
                    // The progress bar stays visible on this path, so back remains blocked while
                    // the code request runs.
                    activity.sendAuthCode(WithdrawPaypalEmailVerifyActivity.OPERATION_BIND,email);
                } else {
                    ToastUtils.show(activity.context, result.getResultMessage());
                    activity.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) { // protobuf 解析错误
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context,"14_151");
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
