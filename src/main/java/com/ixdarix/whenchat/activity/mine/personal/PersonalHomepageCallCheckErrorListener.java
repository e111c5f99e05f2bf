/*
 * Error side of the call check on PersonalHomepageActivity. It shares the "14_166" tag with the
 * response path. The loading view is hidden before the error is shown, so a failed request does
 * not leave the loading view visible over the page.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * Network failure for the call check: hides the loading view and reports the Volley error under
 * the same request key.
 */
class PersonalHomepageCallCheckErrorListener implements Response.ErrorListener {
    final PersonalHomepageActivity activity;

    PersonalHomepageCallCheckErrorListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingView.setVisibility(View.GONE);
        ResponseHandler.showVolleyError(activity.context, "14_166", volleyError);
    }
}
