package com.ixdarix.whenchat.activity.guard;

class LoginPermissionConsumer implements h.a.f.g_2<Boolean> {

    final LoginActivity activity;

    LoginPermissionConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Boolean aBoolean) throws Exception {
        // The location permission dialog is shown only when the value is false.
        if (!aBoolean) {
            activity.showLocationPermissionDialog();
        }
    }

}
