package com.ixdarix.whenchat.activity.mine.personal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * This is to handle the error message that gets the details of the user on their homepage.
 */
class HomepageErrorListener implements Response.ErrorListener {
    final PersonalHomepageActivity activity;

    HomepageErrorListener(PersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showDynamicLoadFailed();
        // As in the response listener, the Volley error is shown only when items are already
        // listed.
        if (activity.dynamicItems.size() != 0) {
            ResponseHandler.showVolleyError(activity.context, "14_176", error);
        }
    }
}
