/*
 * Step of the authorize flow that screens the query reply with the shared handler and parses an
 * AuthorizeQuery.Response. On code 100 it branches on the state; every failure ends at the login
 * screen.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.ToastUtils;

import serviceproto.AuthorizeQuery;

/**
 * Handles the authorize-exists query (11_103). State 0 means fetch the location first, state 1
 * means verify.
 */
class AuthorizeExistResponseListener implements Response.Listener<byte[]> {

    final AuthorizeFlowHelper owner;

    AuthorizeExistResponseListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleLoginResponse(bytes);
    }

    /**
     * Public, so reply bytes can be fed in without Volley; each branch below either moves the flow
     * forward or sends the user to login.
     */
    public void handleLoginResponse(byte[] bytes) {
        // When the common handler has already dealt with the response, only the loading state is
        // hidden here.
        if(ResponseHandler.handleResponse(this.owner.context, bytes, "11_103", true)){

            this.owner.hideLoading();
            return;
        }

        try {
            AuthorizeQuery.Response loginResponse = AuthorizeQuery.Response.parseFrom(bytes);
            // The whole parsed reply is logged before any check.
            AppLogger.info(loginResponse.toString());

            // Only code 100 counts as success; any other code toasts the server's result text and
            // returns to login.
            if(100 == loginResponse.getResultCode()) {
                if(loginResponse.getState() == 0) {//request location

                    // The location is looked up and reverse geocoded, and the invitation query is
                    // sent only after that.
                    LocationHelper.getInstance(this.owner.context).requestLocation(new LocationLoadListener(this));

                } else if(1 == loginResponse.getState()) {//check account
                    this.owner.verifyAuthorize();
                } else {
                    // Any state other than 0 or 1 is treated as a bad parameter and ends the flow.
                    ResponseHandler.showParamErrorToast(this.owner.context, "11_103");
                    this.owner.goToLogin();
                }

            } else {
                ToastUtils.show(this.owner.context, loginResponse.getResultText());
                this.owner.goToLogin();
            }


        } catch (Exception e) {
            // A body that does not parse logs its stack trace, shows the "11_103" parse-error
            // toast and returns to login.
            e.printStackTrace();

            ResponseHandler.showParseErrorToast(this.owner.context, "11_103");
            this.owner.goToLogin();
        }
    }
}
