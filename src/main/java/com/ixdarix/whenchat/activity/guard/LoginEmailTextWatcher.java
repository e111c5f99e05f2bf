/*
 * Watches the email field on the email login screen. After every edit, including programmatic ones
 * such as clearing, it sets the clear view's visibility from the current text length.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

class LoginEmailTextWatcher extends SimpleTextWatcher {

    final EmailLoginActivity parent;

    LoginEmailTextWatcher(EmailLoginActivity parent) {
        this.parent = parent;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear view shows only while the field holds at least one character and hides when it
        // is empty.
        if (s.toString().length() > 0) {
            parent.clearEmailView.setVisibility(View.VISIBLE);
        } else {
            parent.clearEmailView.setVisibility(View.GONE);
        }
    }
}
