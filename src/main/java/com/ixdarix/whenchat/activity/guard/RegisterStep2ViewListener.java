/*
 * Loading listener given to EmailLoginHelper on step 2. Its show and hide calls set the activity's
 * loading view to VISIBLE and GONE.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

class RegisterStep2ViewListener implements EmailLoginHelper.LoadingListener {
    final EmailRegisterStep2Activity activity;

    RegisterStep2ViewListener(EmailRegisterStep2Activity activity) {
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
