/*
 * Receives the result of a typed-text translation and shows it under the input.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

import com.ixdarix.whenchat.translate.SpeechTranslator;

class TranslateTextListener implements SpeechTranslator.TranslateListener {

    final VideoConsumeFragment owner;

    TranslateTextListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String text) {
        // A result that arrives after the input was cleared is dropped, so a stale translation
        // never reappears.
        if (owner.inputEdit.getText().length() > 0) {
            owner.updateTranslateVisibility(true);
            owner.translatingAnim.setVisibility(View.GONE);
            owner.translatorText.setText(text);
            owner.translateEnabled = true;
        }
    }

    @Override
    public void onError(String err) {

    }
}
