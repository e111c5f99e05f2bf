/*
 * Receives the GuardChecker result for SplashActivity. The pass and fail callbacks keep the user
 * on the splash screen and differ only in the canMinimize flag they write. The skip callback is
 * the only one that leaves the splash screen.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;

/**
 * Gate result for the splash screen. A pass or a fail only sets whether it may minimize; a skip
 * goes straight to login.
 */
class SplashGuardCallback implements GuardChecker.GuardCallback {

    /**
     * Splash screen whose canMinimize flag is written and which the skip callback finishes.
     */
    final SplashActivity activity;

    SplashGuardCallback(SplashActivity param) {
        activity = param;
    }

    @Override
    public void onPassed() {
        activity.canMinimize = true;
    }

    @Override
    public void onFailed() {
        activity.canMinimize = false;
    }

    @Override
    public void onSkipped() {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // Must come right after startActivity/finish so the fade replaces the default transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
