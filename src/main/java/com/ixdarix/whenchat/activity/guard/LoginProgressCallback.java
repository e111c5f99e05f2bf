/*
 * Guard check callback for the login screen. A passed check shows loadingView, a failed check sets
 * it GONE, and a skipped check leaves the view as it was.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

class LoginProgressCallback implements GuardChecker.GuardCallback {

    final LoginActivity activity;

    LoginProgressCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPassed() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed() {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSkipped() {

    }

}
