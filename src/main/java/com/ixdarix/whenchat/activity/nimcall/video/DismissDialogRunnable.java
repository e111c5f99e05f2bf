/*
 * Dismisses the fragment's country popup and clears the reference; countryPopup must be non-null
 * when this runs.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

class DismissDialogRunnable implements Runnable {
    final VideoAcquireFragment owner;

    DismissDialogRunnable(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.countryPopup.dismiss();
        owner.countryPopup = null;
    }
}
