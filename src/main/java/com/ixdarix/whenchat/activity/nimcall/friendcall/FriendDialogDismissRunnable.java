/*
 * Dismisses the fragment's country popup when run and clears the field, and the null check makes a
 * second run, or a run with no popup open, do nothing.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

/**
 * Closes the country name shown under the flag of the dialer's call.
 */
class FriendDialogDismissRunnable implements Runnable {

    private final VideoConsumeFragment fragment;

    FriendDialogDismissRunnable(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.countryPopup != null) {
            fragment.countryPopup.dismiss();
            fragment.countryPopup = null;
        }
    }
}
