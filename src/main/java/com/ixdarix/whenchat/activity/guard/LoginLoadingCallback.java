/*
 * Maps the authorize flow's loading events onto the login activity's loadingView: showLoading
 * makes it visible, and hideLoading sets it GONE so it takes no layout space.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

/**
 * 授权流程回调[AuthorizeFlowHelper.FlowListener]
 */
class LoginLoadingCallback implements AuthorizeFlowHelper.FlowListener {

    final LoginActivity activity;

    LoginLoadingCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        activity.loadingView.setVisibility(View.GONE);
    }

}
