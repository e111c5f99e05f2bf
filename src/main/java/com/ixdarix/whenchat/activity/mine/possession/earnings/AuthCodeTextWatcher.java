/*
 * Keeps the bind button of WithdrawPaypalEmailVerifyActivity in step with the code field: after
 * every edit it reads the field's length and enables the button only when at least one character
 * is present.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This is the text watcher of the email code input: the bind button is enabled while a code is
 * typed.
 */
class AuthCodeTextWatcher implements TextWatcher {

    final WithdrawPaypalEmailVerifyActivity activity;

    AuthCodeTextWatcher(WithdrawPaypalEmailVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No trimming is done here, so a single space already enables the button, and clearing the
        // field disables it again.
        activity.bindButton.setEnabled(s.length() > 0);
    }
}
