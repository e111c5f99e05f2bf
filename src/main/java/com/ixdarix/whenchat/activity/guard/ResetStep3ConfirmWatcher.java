/*
 * Keeps the confirm-password toggle and the confirm button in step with the confirm field.
 * ResetStep3PwdWatcher does the same for the password field, so the button is enabled only while
 * both fields are non-empty.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

/**
 * 确认密码输入框观察者
 */
class ResetStep3ConfirmWatcher extends SimpleTextWatcher {

    final EmailResetPwdStep3Activity activity;

    ResetStep3ConfirmWatcher(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            activity.confirmVisibleCheck.setVisibility(View.VISIBLE);
            // For example, with the password "abc" and the confirm field just changed to "a", the
            // button is enabled; with an empty password it stays disabled.
            activity.confirmView.setEnabled(activity.passwordInput.getText().toString().length() > 0);
        } else {
            activity.confirmVisibleCheck.setVisibility(View.GONE);
            activity.confirmView.setEnabled(false);
        }
    }

}
