package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.view.LanguagePicker;

import language.LanguageProto;

class ContactSelectListener implements LanguagePicker.OnLanguageSelectListener {
    final VideoAcquireFragment owner;

    ContactSelectListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLanguageSelected(LanguageProto.Language item) {
        // Only a language different from the current one triggers a request; nothing happens while
        // myAccount is null.
        if (owner.myAccount != null && !owner.myAccount.equals(item.getLanguageCode())) {
            owner.requestProfile(item);
        }
    }
}
