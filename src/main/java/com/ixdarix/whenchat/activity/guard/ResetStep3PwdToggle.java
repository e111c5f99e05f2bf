/*
 * Switches the password field between plain and masked text when its visibility checkbox changes.
 * It mirrors ResetStep3ConfirmToggle for the other field.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 密码显示切换 点击监听
 */
class ResetStep3PwdToggle implements CompoundButton.OnCheckedChangeListener {

    final EmailResetPwdStep3Activity activity;

    ResetStep3PwdToggle(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The cursor is put back at the end after the type change, and the field takes focus so
        // typing continues where it left off.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        activity.passwordInput.requestFocus();
    }

}
