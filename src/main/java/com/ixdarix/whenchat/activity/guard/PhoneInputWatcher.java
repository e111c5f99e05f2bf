/*
 * After every edit of the phone field, including clearing it, sets the clear button's visibility
 * from the text length. One character shows the button, and an empty field gives GONE, which takes
 * it out of the layout.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

/**
 * Shows the clear button of the phone field only while the field holds text.
 */
class PhoneInputWatcher extends SimpleTextWatcher {

    final PhoneLoginActivity activity;

    PhoneInputWatcher(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearPhoneButton.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
