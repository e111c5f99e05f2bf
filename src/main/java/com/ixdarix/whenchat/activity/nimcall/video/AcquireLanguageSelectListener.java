/*
 * Receives the language picked in a LanguagePickerDialog for a VideoAcquireFragment and asks the
 * fragment to switch to it.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import com.ixdarix.whenchat.activity.nimcall.view.LanguagePickerDialog;

import proto.LanguageProtos;

class AcquireLanguageSelectListener implements LanguagePickerDialog.OnLanguageSelectListener {
    final VideoAcquireFragment owner;

    AcquireLanguageSelectListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    /**
     * Closing the picker without a pick needs no action here.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onLanguageSelected(LanguageProtos.LanguageItem item) {
        // Only a language different from the current one triggers a request; nothing happens while
        // myLanguageCode is null.
        if (owner.myLanguageCode != null && !owner.myLanguageCode.equals(item.getCode())) {
            // myLanguageCode is not changed here; the fragment keeps its current language until
            // setLanguageType acts.
            owner.setLanguageType(item);
        }
    }
}
