/*
 * Network-failure listener for the authorize register request: it shows the Volley error under
 * "11_101" and then sends the user back to the login screen.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.AuthorizeUserRegisterRequest;

/**
 * A network failure in register (11_101) shows the error and goes back to login.
 */
class AuthorizeRegisterErrorListener implements Response.ErrorListener {

    final AuthorizeFlowHelper owner;

    /**
     * The register request that failed, kept together with the helper.
     */
    final AuthorizeUserRegisterRequest entityHolder;

    AuthorizeRegisterErrorListener(AuthorizeFlowHelper helper, AuthorizeUserRegisterRequest request) {
        super();
        this.owner = helper;
        this.entityHolder = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ResponseHandler.showVolleyError(this.owner.context, "11_101", error);
        this.owner.goToLogin();
    }
}
