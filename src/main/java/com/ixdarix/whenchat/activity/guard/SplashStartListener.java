package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.account.ActivateAppRequest;

import io.reactivex.functions.Consumer;

/**
 * Runs the start-up reports once the phone-state permission is answered, whatever the answer,
 * then goes on to the saved-login check.
 */
class SplashStartListener implements Consumer<Boolean> {

    final SplashActivity activity;

    SplashStartListener(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(Boolean success) {

        // The device, IP and activation reports are each started and not awaited, so their order
        // here is not a dependency.
        new DeviceIncreaseReporter(this.activity.context).start();

        new IpInfoReporter(this.activity.context).start();

        new ActivateAppRequest(this.activity.context).send(this.activity.context);

        this.activity.startLoginCheck();
    }
}
