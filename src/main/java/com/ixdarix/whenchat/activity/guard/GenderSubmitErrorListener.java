/*
 * Network-failure callback for the PerfectInfoModify request from the gender screen. It hides the
 * loading view first so the screen is usable again, then shows the Volley error through the shared
 * handler.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A network failure of the gender submit shows the error; the screen stays for another try.
 */
class GenderSubmitErrorListener implements Response.ErrorListener {

    final PerfectGenderActivity activity;

    GenderSubmitErrorListener(PerfectGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "PerfectInfoModify", error);
    }
}
