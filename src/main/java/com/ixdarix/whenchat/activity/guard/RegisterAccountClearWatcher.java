/*
 * Text watcher that shows the step-1 clear-email button while the field holds at least one
 * character, and removes it from the layout (GONE) when the text is empty.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

class RegisterAccountClearWatcher extends SimpleTextWatcher {
    final EmailRegisterStep1Activity activity;

    RegisterAccountClearWatcher(EmailRegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearEmailView.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
