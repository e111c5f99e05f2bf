/*
 * Query reply that leads into the authorize submit. The reply is screened by the shared handler
 * and parsed as an InvitationDetail.SubmitResponse; on code 100 its invitation code goes to
 * submitAuthorize. Other codes and parse failures return to login.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.InvitationDetail;

/**
 * Handles the invitation query reply (11_117). On success the invitation code is always saved, with
 * an empty string in place of a missing one.
 */
class AuthorizeInvitationResponseListener implements Response.Listener<byte[]> {

    final AuthorizeFlowHelper owner;

    AuthorizeInvitationResponseListener(AuthorizeFlowHelper helper) {
        super();
        this.owner = helper;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleConfigResponse(bytes);
    }

    public void handleConfigResponse(byte[] bytes) {
        // When the common handler has already dealt with the response, only the loading state is
        // hidden.
        if(ResponseHandler.handleResponse(this.owner.context, bytes, "11_117", true)){

            this.owner.hideLoading();
            return;
        }
        try {
            InvitationDetail.SubmitResponse configResponse = InvitationDetail.SubmitResponse.parseFrom(bytes);
            AppLogger.info(configResponse.toString());

            // This reply's success field is getCode and its text is getMessage, not the resultCode
            // and resultText of the other authorize replies.
            if(100 == configResponse.getCode()) {
                // An empty invitation code is saved as an empty string, so submitAuthorize always runs on
                // success.
                if(!StringUtils.isEmpty(configResponse.getInvitationCode())) {
                    // A code such as "AB12" is passed on as it is; otherwise submit receives an
                    // empty string.
                    this.owner.submitAuthorize(configResponse.getInvitationCode());
                } else {
                    this.owner.submitAuthorize("");
                }
            } else {
                // A non-100 code toasts the server's message and ends the flow at login, with no
                // retry.
                ToastUtils.show(this.owner.context, configResponse.getMessage());
                this.owner.goToLogin();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A reply that fails to parse gets the "11_117" parse-error toast and also ends at
            // login.
            ResponseHandler.showParseErrorToast(this.owner.context, "11_117");
            this.owner.goToLogin();
        }
    }
}
