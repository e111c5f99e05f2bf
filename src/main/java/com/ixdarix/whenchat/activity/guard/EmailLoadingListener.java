/*
 * Maps the login helper's loading callbacks onto the email login screen by showing or hiding its
 * loading view. Hiding uses GONE, so the view then takes no layout space.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;

/**
 * 帮助类加载监听
 */
class EmailLoadingListener implements EmailLoginHelper.LoadingListener {
    final EmailLoginActivity activity;

    EmailLoadingListener(EmailLoginActivity activity) {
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
