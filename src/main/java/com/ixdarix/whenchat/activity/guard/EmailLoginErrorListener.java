/*
 * Network-failure callback for an email login request. It holds the EmailLoginHelper that drives
 * the login and the request that was sent.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.EmailLoginRequest;

/**
 * 登录请求失败回调
 */
class EmailLoginErrorListener implements Response.ErrorListener {
    final EmailLoginHelper owner;
    /**
     * Kept for its typeCode, which labels the error text so the failed call can be told apart.
     */
    final EmailLoginRequest request;

    EmailLoginErrorListener(EmailLoginHelper owner, EmailLoginRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides the loading view first, then shows the network error message for this request's
        // API number as a toast.
        owner.hideLoading();
        owner.handleError("Toast", ResponseHandler.getVolleyErrorMessage(owner
                .context, request.typeCode, error), null);
    }
}
