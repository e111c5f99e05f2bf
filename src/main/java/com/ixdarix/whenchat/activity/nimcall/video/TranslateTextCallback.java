/*
 * Shows the translation of typed input. A result is displayed, and sets translationReady, only
 * while the input still holds text, so a result that arrives after the field is cleared is
 * dropped. Errors are ignored.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

import com.ixdarix.whenchat.translate.SpeechTranslator;

class TranslateTextCallback implements SpeechTranslator.TranslateListener {

    final VideoAcquireFragment owner;

    TranslateTextCallback(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String text) {
        if (owner.inputEdit.getText().length() > 0) {
            owner.setTranslatorTextVisible(true);
            owner.translatingAnimView.setVisibility(View.GONE);
            owner.translatorTextView.setText(text);
            owner.translationReady = true;
        }
    }

    @Override
    public void onError(String text) {

    }
}
