/*
 * Volley error callback for a WithdrawActivity request. It passes the error to ResponseHandler
 * with the activity's context, then hides the activity's progress bar so the screen leaves its
 * loading state.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class WithdrawResultErrorListener implements Response.ErrorListener {

    final WithdrawActivity activity;

    WithdrawResultErrorListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports under "14_129" and hides the progress bar.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_129", error);
        activity.progressBar.setVisibility(View.GONE);
    }

}
