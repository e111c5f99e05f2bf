/*
 * Reacts to the language picker dialog for an AcquireFragment: cancelling does nothing, and
 * picking a language hands it to the fragment's saveLanguage.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.nimcall.view.LanguagePickerDialog;

import proto.LanguageProtos;

/**
 * 语言点击事件监听
 **/
class AcquireLanguageListener implements LanguagePickerDialog.OnLanguageSelectListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AcquireLanguageListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onLanguageSelected(LanguageProtos.LanguageItem language) {
        // Nothing is saved while selfLanguage is still null, and picking the code already stored
        // does not call saveLanguage.
        if (this.fragment.selfLanguage != null && !this.fragment.selfLanguage.equals(language.getCode())) {
            this.fragment.saveLanguage(language);
        }
    }
}
