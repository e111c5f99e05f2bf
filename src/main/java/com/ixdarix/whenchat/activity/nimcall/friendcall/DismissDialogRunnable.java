/*
 * Runnable that dismisses AcquireFragment's countryPopup and then sets the field to null, so it
 * expects a popup to be present when it runs.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

class DismissDialogRunnable implements Runnable {

    private final AcquireFragment activity;

    DismissDialogRunnable(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countryPopup.dismiss();
        activity.countryPopup = null;
    }
}
