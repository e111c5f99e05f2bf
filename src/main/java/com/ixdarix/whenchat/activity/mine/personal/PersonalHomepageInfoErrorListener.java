/*
 * Network error handler for the homepage profile request. It hides the loading view and shows the
 * failure view only if no profile was parsed earlier, so content that has already loaded stays.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PersonalHomepageInfoErrorListener implements Response.ErrorListener {
    final PersonalHomepageActivity activity;

    PersonalHomepageInfoErrorListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.personInfo == null) {
            activity.loadFailView.setVisibility(View.VISIBLE);
        }
    }
}
