/*
 * Watches the password field on the email login screen and updates the show-password check box
 * after each edit. This way the toggle handled by EmailLoginPasswordToggle is offered only when
 * there is something to reveal.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

/**
 * 密码文本监听
 */
class LoginPasswordTextWatcher extends SimpleTextWatcher {
    final EmailLoginActivity activity;

    LoginPasswordTextWatcher(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The show-password toggle is visible only while the field has text.
        if (s.toString().length() > 0) {
            activity.passwordVisibleCheckBox.setVisibility(View.VISIBLE);
        } else {
            activity.passwordVisibleCheckBox.setVisibility(View.GONE);
        }
    }
}
