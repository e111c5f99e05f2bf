/*
 * Tells the listener of a LanguagePickerDialog that the dialog was cancelled, for example by back
 * or a touch outside.
 */
package com.ixdarix.whenchat.activity.nimcall.view;

import android.content.DialogInterface;

/**
 * Tells the listener of a {@link LanguagePickerDialog} that it was closed without a pick.
 */
class LanguageCancelListener implements DialogInterface.OnCancelListener {

    private final LanguagePickerDialog dialog;

    LanguageCancelListener(LanguagePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // With no listener set, the cancel is silent.
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
