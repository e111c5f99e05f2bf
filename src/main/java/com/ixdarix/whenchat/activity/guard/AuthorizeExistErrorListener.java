/*
 * Network-failure listener for the authorize-exists query; it never retries and always ends the
 * authorize flow at the login screen.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A network failure in the authorize query (11_103) shows the error and goes back to login.
 */
class AuthorizeExistErrorListener implements Response.ErrorListener {

    final AuthorizeFlowHelper owner;

    AuthorizeExistErrorListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The tag "11_103" is the same one its response listener uses.
        ResponseHandler.showVolleyError(this.owner.context, "11_103", error);
        this.owner.goToLogin();
    }
}
