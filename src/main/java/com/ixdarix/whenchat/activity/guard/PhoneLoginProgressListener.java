/*
 * Adapts LoginFlowHelper's FlowListener to the phone login screen. The flow's showLoading and
 * hideLoading calls switch the activity's loading view between VISIBLE and GONE.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

/**
 * Shows and hides the phone login screen's loading view as the login flow tells it.
 */
class PhoneLoginProgressListener implements LoginFlowHelper.FlowListener {

    final PhoneLoginActivity activity;

    PhoneLoginProgressListener(PhoneLoginActivity activity) {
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
