/*
 * Keeps the next button of WithdrawBindPaypalActivity in step with the email field, checking the
 * trimmed text after every edit.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This is the text watcher of the PayPal email input: the next button is enabled while an email is
 * typed.
 */
class PaypalEmailTextWatcher implements TextWatcher {

    final WithdrawBindPaypalActivity activity;

    PaypalEmailTextWatcher(WithdrawBindPaypalActivity activity) {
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
        // Because of trim, text made only of spaces gives length 0 and keeps the button disabled,
        // while " a " gives 1 and enables it.
        activity.nextButton.setEnabled(s.toString().trim().length() > 0);
    }
}
