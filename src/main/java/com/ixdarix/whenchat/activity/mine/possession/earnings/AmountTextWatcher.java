/*
 * TextWatcher on WithdrawActivity's amount input. It keeps removing the first character while the
 * text starts with "0", and puts the cursor back at the end each time.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This is the text watcher of the withdraw amount input: a leading zero is dropped.
 */
class AmountTextWatcher implements TextWatcher {

    final WithdrawActivity activity;

    AmountTextWatcher(WithdrawActivity activity) {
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
        String text = s.toString();
        // Writing the text back runs this watcher again, until no leading zero is left.
        if (text.startsWith("0")) {
            activity.amountInput.setText(text.substring(1));
            // Setting the text moves the cursor, so it is placed back after the last character.
            activity.amountInput.setSelection(activity.amountInput.getText().length());
        }
    }
}
