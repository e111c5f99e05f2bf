/*
 * Enables the memo dialog's confirm button only when the text, with spaces stripped, is non-empty
 * and differs from the starting memo; typing "a b" over memo "ab" leaves the button disabled.
 */
package com.ixdarix.whenchat.activity.notice;

import android.text.Editable;

import com.ixdarix.whenchat.view.SimpleTextWatcher;

class MemoTextWatcher extends SimpleTextWatcher {
    final FriendMemoDialog memoDialog;

    MemoTextWatcher(FriendMemoDialog aThis) {
        memoDialog = aThis;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String memo = s.toString().replace(" ", "");
        memoDialog.confirmButton.setEnabled(!(memo.length() == 0 || memoDialog.memo.equals(memo)));
    }
}
