/*
 * Reacts to a cancelled dialog by calling the fragment's showCertAlertIfNeeded, so cancelling
 * still leads into that check rather than ending silently.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final AcquireOrderFragment fragment;

    CancelListener(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.showCertAlertIfNeeded();
    }
}
