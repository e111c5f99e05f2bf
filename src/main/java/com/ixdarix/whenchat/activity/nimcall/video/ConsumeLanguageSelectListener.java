/*
 * Receives the language picked in a LanguagePickerDialog for a VideoConsumeFragment and hands a
 * new choice to the fragment's setLanguage.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.view.LanguagePickerDialog;

import proto.LanguageProtos;

/**
 * Applies the selected language unless it is the current one.
 */
class ConsumeLanguageSelectListener implements LanguagePickerDialog.OnLanguageSelectListener {

    final VideoConsumeFragment owner;

    ConsumeLanguageSelectListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLanguageSelected(LanguageProtos.LanguageItem personInfo) {
        // When myLanguageCode is null, every selection is ignored.
        if (owner.myLanguageCode != null && !owner.myLanguageCode.equals(personInfo.getCode())) {
            // The fragment's language fields are not changed here; picking the current code again
            // is ignored.
            owner.setLanguage(personInfo);
        }
    }

    @Override
    public void onCancel() {

    }
}
