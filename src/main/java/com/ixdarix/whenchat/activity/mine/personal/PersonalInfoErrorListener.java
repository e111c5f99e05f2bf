/*
 * Network error handler for the personal info update request. It reports the error under the
 * "14_170" tag, which PersonalInfoUpdateListener also uses, and hides the loading view.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PersonalInfoErrorListener implements Response.ErrorListener {
    final PersonalInfoActivity activity;

    PersonalInfoErrorListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_170", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
