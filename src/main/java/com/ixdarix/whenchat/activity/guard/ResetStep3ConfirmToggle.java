/*
 * Switches the confirm-password field between plain and masked text when its visibility checkbox
 * changes. It then puts the cursor at the end of the text and focuses the field.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 确认密码显示切换 点击监听
 */
class ResetStep3ConfirmToggle implements CompoundButton.OnCheckedChangeListener {

    final EmailResetPwdStep3Activity activity;

    ResetStep3ConfirmToggle(EmailResetPwdStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so the selection is put back at the end of
        // the existing text.
        activity.confirmPasswordInput.setSelection(activity.confirmPasswordInput.getText().length());
        activity.confirmPasswordInput.requestFocus();
    }

}
