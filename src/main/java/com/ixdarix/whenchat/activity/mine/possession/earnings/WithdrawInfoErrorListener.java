/*
 * After a failed info request for the withdraw screen, shows the load-fail layout and hides the
 * progress bar. Unlike the other error listeners here, it shows no error message.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误
 */
class WithdrawInfoErrorListener implements Response.ErrorListener {
    final WithdrawActivity withdrawActivity;

    WithdrawInfoErrorListener(WithdrawActivity withdrawActivity) {
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        withdrawActivity.loadFailLayout.setVisibility(View.VISIBLE);
        withdrawActivity.progressBar.setVisibility(View.GONE);
    }
}
