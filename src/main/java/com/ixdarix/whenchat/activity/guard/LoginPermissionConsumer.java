/*
 * Receives a Boolean from an RxJava stream. When it is false, it asks the login activity to show
 * its location permission dialog; true is ignored.
 */
package com.ixdarix.whenchat.activity.guard;

import io.reactivex.functions.Consumer;

class LoginPermissionConsumer implements Consumer<Boolean> {

    final LoginActivity activity;

    LoginPermissionConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (!aBoolean) {
            activity.showLocationPermissionDialog();
        }
    }

}
