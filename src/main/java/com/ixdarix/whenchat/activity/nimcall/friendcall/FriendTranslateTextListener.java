/*
 * Receives the speech translator's results for a VideoConsumeFragment and shows each one in the
 * fragment's translator text view in place of the translating animation.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

import com.ixdarix.whenchat.translate.SpeechTranslator;

/**
 * 实时翻译文字监听处理器
 **/
class FriendTranslateTextListener implements SpeechTranslator.TranslateListener {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    FriendTranslateTextListener(VideoConsumeFragment fragment) {
        // Holds the fragment whose views receive the translated text.
        this.fragment = fragment;
    }

    @Override
    public void onResult(String text) {
        // A translation for a box that has since been cleared is ignored, so no stale text is
        // shown.
        if (this.fragment.inputText.getText().length() > 0) {
            // The text view is shown and the animation hidden before the text is set, so the
            // result replaces the animation at once.
            this.fragment.setTranslatorTextVisible(true);
            this.fragment.translatingAnim.setVisibility(View.GONE);
            this.fragment.translatorText.setText(text);
            // Set to true once a result is on screen; this listener never sets it back to false.
            this.fragment.hasTranslation = true;
        }
    }

    /**
     * Errors are dropped, so the translating animation stays visible and hasTranslation keeps its
     * value.
     */
    @Override
    public void onError(String text) {

    }

}
