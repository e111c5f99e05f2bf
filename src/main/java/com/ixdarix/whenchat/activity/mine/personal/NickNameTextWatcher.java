/*
 * Keeps the nickname field free of spaces and drives the clear and save buttons from its text.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.text.Editable;
import android.view.View;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

/**
 * This is the text watcher of nick name input.
 */
class NickNameTextWatcher extends SimpleTextWatcher {
    final NickNameModifyActivity activity;

    NickNameTextWatcher(NickNameModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.contains(" ")) {
            text = text.replace(" ", "");
            // Setting the stripped text fires this watcher again, and that second pass runs the
            // else branch with the clean text; the cursor is then placed at the end.
            activity.nicknameInput.setText(text);
            activity.nicknameInput.setSelection(activity.nicknameInput.getText().length());
        } else {
            activity.clearView.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            activity.saveView.setEnabled(text.length() != 0 && !text.equals(activity.nickname));
        }
    }
}
