/*
 * Check-box listener on step one that switches the activity's passwordInput between plain and
 * masked input. It works with RegisterPasswordToggleWatcher, which only decides whether the check
 * box is visible. Because it writes the field's input type directly, any other code that sets that
 * input type will be overridden on the next toggle.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.InputType;
import android.widget.CompoundButton;

class RegisterStep1PasswordToggle implements CompoundButton.OnCheckedChangeListener {
    final EmailRegisterStep1Activity activity;

    RegisterStep1PasswordToggle(EmailRegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password and unchecked masks it.
        if (isChecked) {
            //显示密码
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //隐藏密码
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text
        // and focus is restored.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        activity.passwordInput.requestFocus();
    }
}
