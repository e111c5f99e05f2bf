/*
 * Shows the password visibility toggle only while the password field has text. Together with
 * ResetStep3ConfirmWatcher, it enables the confirm button only when both fields are non-empty.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

/**
 * 密码输入框观察者
 */
class ResetStep3PwdWatcher extends SimpleTextWatcher {

    final EmailResetPwdStep3Activity activity;

    ResetStep3PwdWatcher(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            activity.passwordVisibleCheck.setVisibility(View.VISIBLE);
            activity.confirmView.setEnabled(activity.confirmPasswordInput.getText().toString().length() > 0);
        } else {
            activity.passwordVisibleCheck.setVisibility(View.GONE);
            // Clearing the password disables the button at once, whatever the confirm field holds.
            activity.confirmView.setEnabled(false);
        }
    }

}
