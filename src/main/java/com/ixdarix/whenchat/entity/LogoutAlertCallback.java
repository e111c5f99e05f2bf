/*
 * Keeps an alert's action and message until the asynchronous logout finishes, then opens the login
 * screen with them through LoginActivity.startWithAlert.
 */
package com.ixdarix.whenchat.entity;

import android.content.Context;

import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;

/**
 * Carries action and message across the asynchronous logout, so the login screen shows the same
 * alert as a direct start.
 */
final class LogoutAlertCallback implements LoginSessionHelper.LogoutCallback {

    final String action;
    final String message;

    LogoutAlertCallback(String action, String message) {
        this.action = action;
        this.message = message;
    }

    @Override
    public void onLogout(Context context) {
        // The context is the one the logout hands in, and the last argument is always null.
        LoginActivity.startWithAlert(context, action, message, null);
    }
}
