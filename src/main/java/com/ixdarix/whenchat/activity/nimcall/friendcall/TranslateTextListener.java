/*
 * Shows the result of an AcquireFragment's speech translator only when inputEditText holds text;
 * errors are ignored. With empty input a result is dropped, so translatorText, the translating
 * animation and translateTextShown stay as they were.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

import com.ixdarix.whenchat.translate.SpeechTranslator;

class TranslateTextListener implements SpeechTranslator.TranslateListener {

    private final AcquireFragment activity;

    TranslateTextListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String translatedText) {
        if (activity.inputEditText.getText().length() > 0) {
            activity.setTranslatorTextVisible(true);
            activity.translatingAnimView.setVisibility(View.GONE);
            activity.translatorText.setText(translatedText);
            activity.translateTextShown = true;
        }
    }

    @Override
    public void onError(String error) {
    }
}
