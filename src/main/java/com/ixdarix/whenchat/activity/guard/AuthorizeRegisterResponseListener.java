/*
 * Handles the register reply of the authorize flow. The shared handler screens it and the body is
 * parsed as an AuthorizeRegister.Response. Code 100 leads on to verification, while other codes
 * and parse failures end at login.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.AuthorizeUserRegisterRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.UserUtils;

import serviceproto.AuthorizeRegister;

/**
 * Handles the third-party register reply (11_101). On success it updates the user status and then
 * moves to verification.
 */
class AuthorizeRegisterResponseListener implements Response.Listener<byte[]> {

    final AuthorizeFlowHelper owner;

    /**
     * The register request that this reply answers.
     */
    final AuthorizeUserRegisterRequest entityHolder;

    AuthorizeRegisterResponseListener(AuthorizeFlowHelper helper, AuthorizeUserRegisterRequest request) {
        super();
        this.owner = helper;
        this.entityHolder = request;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleLocalSaveResponse(bytes);
    }

    public void handleLocalSaveResponse(byte[] bytes) {
        // When the shared handler returns true, only loading is hidden; neither verification nor
        // login follows.
        if(ResponseHandler.handleResponse(this.owner.context, bytes, "11_101", true)){

            this.owner.hideLoading();
            return;
        }

        try {
            AuthorizeRegister.Response localSaveResponse = AuthorizeRegister.Response.parseFrom(bytes);
            // The parsed reply is logged in full before its code is checked.
            AppLogger.info(localSaveResponse.toString());

            if(100 == localSaveResponse.getResultCode()) {

                // The status must be updated before verification so that the next step sees the
                // new user info.
                UserUtils.notifyStatus(this.owner.context, localSaveResponse.getUserInfo(), this.owner.type);

                this.owner.verifyAuthorize();

            } else {
                // A non-100 code toasts the server's text and returns to login without retrying.
                ToastUtils.show(this.owner.context, localSaveResponse.getResultText());
                this.owner.goToLogin();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A body that fails to parse shows the "11_101" parse-error toast and also returns to
            // login.
            ResponseHandler.showParseErrorToast(this.owner.context, "11_101");
            this.owner.goToLogin();
        }
    }
}
