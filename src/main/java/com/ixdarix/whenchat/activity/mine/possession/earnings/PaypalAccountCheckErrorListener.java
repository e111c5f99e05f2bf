/*
 * Volley error callback for the PayPal account check posted by WithdrawBindPaypalActivity. It
 * shows the error under the code "14_151" and hides the progress bar, which also lets back presses
 * through again.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 *【验证PayPal账号是否存在】错误
 *
 */
class PaypalAccountCheckErrorListener implements Response.ErrorListener {

    final WithdrawBindPaypalActivity activity;

    PaypalAccountCheckErrorListener(WithdrawBindPaypalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context,"14_151",error);
        activity.progressBar.setVisibility(View.GONE);
    }
}
