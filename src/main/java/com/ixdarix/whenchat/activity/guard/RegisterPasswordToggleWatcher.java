/*
 * Text watcher for the registration step-one password field that shows or hides the activity's
 * show-password check box as characters are typed or deleted.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

class RegisterPasswordToggleWatcher extends SimpleTextWatcher {
    final EmailRegisterStep1Activity activity;

    RegisterPasswordToggleWatcher(EmailRegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The show-password toggle appears only while the password field has text.
        activity.passwordVisibleCheckBox.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
