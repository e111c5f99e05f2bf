/*
 * Text watcher that shows the reset step-1 clear-email button while the field holds at least one
 * character, and removes it from the layout (GONE) when the text is empty.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

class ResetPwdClearWatcher extends SimpleTextWatcher {
    final EmailResetPwdStep1Activity activity;

    ResetPwdClearWatcher(EmailResetPwdStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearEmailView.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
