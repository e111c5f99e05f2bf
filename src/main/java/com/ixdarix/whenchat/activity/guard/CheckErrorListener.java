/*
 * Reports a failed AuthCodeMake request on the phone login screen by passing the Volley error to
 * the shared error display with the activity's context.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A network failure of the AuthCodeMake request shows the error.
 */
class CheckErrorListener implements Response.ErrorListener {

    /**
     * Held only for its context, which the error display needs.
     */
    final PhoneLoginActivity activity;

    CheckErrorListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(activity.context, "AuthCodeMake", error);
    }
}
