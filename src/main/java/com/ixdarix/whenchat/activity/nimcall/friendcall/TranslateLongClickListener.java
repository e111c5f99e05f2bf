/*
 * Starts press-to-talk translation on a long press of the translate button. The notice list is
 * always shown; when the two languages differ, the click is locked, the input shown, the ripple
 * started, the translator created if needed, pointed from selfLanguageCode to targetLanguage and
 * started, the audio frame filter turned on, and a 30-second auto-release armed.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

/**
 * 按下说话按钮监听
 **/
class TranslateLongClickListener implements View.OnLongClickListener {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    TranslateLongClickListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        this.fragment.noticeList.setVisibility(View.VISIBLE);
        // Translation starts only when selfLanguageCode differs from targetLanguage; otherwise false is
        // returned so the long click is not consumed.
        if (!this.fragment.selfLanguageCode.equals(this.fragment.targetLanguage)) {
            // isClickLocked marks an active session: TranslateTouchHandler tears it down on
            // release only when set, TranslateResultHandler accepts results only when set, and
            // InCallDismissCallback stops hiding the input.
            this.fragment.isClickLocked = true;
            this.fragment.setInputVisible(true);
            this.fragment.translatorBackground.startRippleAnimation();
            // initTranslator runs only on the first long press; later presses reuse the translator
            // and just reset its languages.
            if (null == this.fragment.translator) {
                this.fragment.initTranslator();
            }
            this.fragment.translator.setLanguages(this.fragment.selfLanguageCode, this.fragment.targetLanguage);
            this.fragment.translator.start();
            // Clearing the box and removing inputWatcher lets results fill it without triggering
            // the watcher; release adds the watcher back.
            this.fragment.inputText.setText("");
            this.fragment.inputText.setHint("");
            this.fragment.inputText.removeTextChangedListener(this.fragment.inputWatcher);
            this.fragment.connectingAnim.setVisibility(View.VISIBLE);
            // The send button stays unclickable until the press ends.
            this.fragment.sendButton.setClickable(false);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, true);
            // The timer is armed only when a touch listener and a saved touchEvent exist, because
            // TranslateTouchRunnable replays that event through that listener.
            if (null != this.fragment.translateTouchListener && null != this.fragment.touchEvent) {
                // Schedules timerRunnable after 30000 ms (30 s); ACTION_UP removes it again.
                this.fragment.translateButton.postDelayed(this.fragment.timerRunnable, 30000L);
            }
            return true;
        }
        return false;
    }

}
