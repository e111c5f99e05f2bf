/*
 * Applies the result of the update request sent from the email verify screen. On code 100 it sends
 * the WCActionWithdrawPaypalChanged action as a local broadcast, carrying the captured email for a
 * bind and an empty string otherwise. A bind then plays the success animation, whose end listener
 * closes the screen with RESULT_OK. Otherwise the bind screen is opened with From set to Unbind
 * and this screen finishes at once. The progress bar is hidden on every path.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.ToastUtils;
import payproto.PaypalUpdateProto;

class PaypalUpdateResponseListener implements Response.Listener<byte[]> {

    final WithdrawPaypalEmailVerifyActivity activity;
    final int operation;
    final String email;

    PaypalUpdateResponseListener(WithdrawPaypalEmailVerifyActivity activity, int operation, String email) {
        this.activity = activity;
        this.operation = operation;
        this.email = email;
    }

    @Override
    public void onResponse(byte[] response) {
        handlePaypalUpdateResponse(response);
    }

    public void handlePaypalUpdateResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_148")) {
            activity.progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            PaypalUpdateProto.Response mResponse = PaypalUpdateProto.Response.parseFrom(response);
            if (100 == mResponse.getCode()) {
                // OPERATION_BIND is the bind flow. Any other value is treated as unbind.
                if (operation == WithdrawPaypalEmailVerifyActivity.OPERATION_BIND) {
                    Intent intent = new Intent("WCActionWithdrawPaypalChanged");
                    intent.putExtra("Email", email);
                    // LocalBroadcastManager delivers only to receivers registered with it inside
                    // this app's process.
                    LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
                    activity.resultAnim.setText(R.string.wc_bind_success);
                    // The animation listener is given this object so it can reach activity and
                    // finish it once the animation ends.
                    activity.resultAnim.setOnAnimationEndListener(new BindSuccessAnimListener(this));
                    activity.resultAnim.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent("WCActionWithdrawPaypalChanged");
                    intent.putExtra("Email", "");
                    LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
                    Intent bindPaypalIntent = new Intent(activity.context, WithdrawBindPaypalActivity.class);
                    bindPaypalIntent.putExtra("From", "Unbind");
                    activity.startActivity(bindPaypalIntent);
                    // RESULT_OK is set before finish so that the screen which started this one for
                    // a result receives it.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                ToastUtils.show(activity.context, mResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_148");
        }
        activity.progressBar.setVisibility(View.GONE);
    }

}
