/*
 * Network-failure listener for the invitation query of the authorize flow; it shows the Volley
 * error under "11_117" and then always sends the user back to the login screen.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

/**
 * A network failure in the invitation query (11_117) shows the error and goes back to login.
 */
class AuthorizeInvitationErrorListener implements Response.ErrorListener {

    final AuthorizeFlowHelper owner;

    AuthorizeInvitationErrorListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(this.owner.context, "11_117", error);
        this.owner.goToLogin();
    }
}
