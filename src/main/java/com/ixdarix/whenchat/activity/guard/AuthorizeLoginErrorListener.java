/*
 * Network-failure listener for the device info login request. Unlike the other authorize error
 * listeners, it stays on the current screen: it only hides the loading state and passes the error
 * text to showMessage.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.DeviceInfoRequest;

/**
 * A network error in the device info step hides the loading state and shows the error as a toast
 * with code 11_102.
 */
class AuthorizeLoginErrorListener implements Response.ErrorListener {

    final AuthorizeFlowHelper owner;

    final DeviceInfoRequest entity;

    AuthorizeLoginErrorListener(AuthorizeFlowHelper helper, DeviceInfoRequest request) {
        super();
        this.owner = helper;
        this.entity = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.owner.hideLoading();

        // The third argument is null here, as it is in every message except the forced update.
        this.owner.showMessage("Toast", ResponseHandler.getVolleyErrorMessage(this.owner.context, "11_102", error), null);
    }
}
