/*
 * Runnable that dismisses the fragment's country popup and clears the field. countryPopup must be
 * non-null when it runs.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

class DismissDialogTask implements Runnable {

    final VideoConsumeFragment owner;

    DismissDialogTask(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.countryPopup.dismiss();
        owner.countryPopup = null;
    }

}
