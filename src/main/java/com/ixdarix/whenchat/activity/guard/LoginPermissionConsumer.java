package com.ixdarix.whenchat.activity.guard;

class LoginPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {

    final LoginActivity activity;

    LoginPermissionConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        // The location permission dialog is shown only when the value is false.
        if (!aBoolean) {
            activity.showLocationPermissionDialog();
        }
    }

}
