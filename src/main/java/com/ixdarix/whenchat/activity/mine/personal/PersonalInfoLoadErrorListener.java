/*
 * On a network error for the profile load, shows the error under the "14_175" tag and clears
 * queryPending, as PersonalInfoLoadListener does on every reply.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class PersonalInfoLoadErrorListener implements Response.ErrorListener {
    final PersonalInfoActivity activity;

    PersonalInfoLoadErrorListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "14_175", error);
        activity.queryPending = false;
    }
}
