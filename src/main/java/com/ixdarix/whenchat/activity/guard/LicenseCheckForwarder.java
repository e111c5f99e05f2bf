/*
 * Adapts EmailLoginHelper's loading events to GuardChecker's callback on the email path:
 * showLoading is reported as onPassed and hideLoading as onFailed. Each is skipped when no
 * callback is set.
 */
package com.ixdarix.whenchat.activity.guard;

class LicenseCheckForwarder implements EmailLoginHelper.LoadingListener {

    final GuardChecker owner;

    LicenseCheckForwarder(GuardChecker checker) {
        super();
        this.owner = checker;
    }

    @Override
    public void showLoading() {
        if (this.owner.callback != null) {
            this.owner.callback.onPassed();
        }
    }

    @Override
    public void hideLoading() {
        if (this.owner.callback != null) {
            this.owner.callback.onFailed();
        }
    }
}
