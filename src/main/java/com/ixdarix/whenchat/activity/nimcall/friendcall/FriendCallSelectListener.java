/*
 * Picker callback. Cancel does nothing. A picked language goes to saveLanguage only when its code
 * differs from selfLanguageCode.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.nimcall.view.LanguagePickerDialog;

import proto.LanguageProtos;

/**
 * A language picked for this side of the dialer's call is saved, unless it is the current one.
 */
class FriendCallSelectListener implements LanguagePickerDialog.OnLanguageSelectListener {

    private final VideoConsumeFragment fragment;

    FriendCallSelectListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLanguageSelected(LanguageProtos.LanguageItem language) {
        // While selfLanguageCode is null, every pick is dropped and nothing is saved.
        if (fragment.selfLanguageCode != null && !fragment.selfLanguageCode.equals(language.getCode())) {
            fragment.saveLanguage(language);
        }
    }
}
