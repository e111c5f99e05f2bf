/*
 * Network error handler paired with PersonalInfoCheckListener. It reports the error through
 * ResponseHandler under the same "14_138" tag and hides the loading view, which that listener also
 * hides.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PersonalInfoCheckErrorListener implements Response.ErrorListener {
    final PersonalInfoActivity activity;

    PersonalInfoCheckErrorListener(PersonalInfoActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_138", error);
        activity.loadingView.setVisibility(View.GONE);
    }
}
