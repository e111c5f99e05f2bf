/*
 * Listens to the show-password check box on the email login screen. It switches the password field
 * between shown and masked input, then puts the caret at the end and focus back on the field.
 */
package com.ixdarix.whenchat.activity.guard;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 邮箱密码登录页面的密码显示切换.
 */
class EmailLoginPasswordToggle implements CompoundButton.OnCheckedChangeListener {

    final EmailLoginActivity parent;

    EmailLoginPasswordToggle(EmailLoginActivity parent) {
        this.parent = parent;
    }

    /**
     * Called when the show-password toggle changes; checked shows the text, unchecked masks it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The visible-password variation lets the typed characters show.
            parent.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            // The text class plus the password variation masks the typed characters.
            parent.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so put it back after the last character.
        parent.passwordInput.setSelection(parent.passwordInput.getText().length());
        // Focus goes back to the field so typing can continue right after tapping the toggle.
        parent.passwordInput.requestFocus();
    }
}
