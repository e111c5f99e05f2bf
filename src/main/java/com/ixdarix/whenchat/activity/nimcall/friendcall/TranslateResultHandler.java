/*
 * Receives live speech translation results for VideoConsumeFragment; only onTranslateResult acts,
 * and only while isClickLocked is set, so results after release are dropped. Each result hides the
 * connecting and translating animations, shows the send button with its show animation if hidden,
 * and appends the recognized text to inputText and the translation to translatorText.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.entity.TranslateResult;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * 实时翻译结果处理器
 **/
class TranslateResultHandler implements TranslateCallback {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    TranslateResultHandler(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionOpen(Session session) {

    }

    @Override
    public void onTranslateResult(TranslateResult translateResult) {
        // TranslateTouchHandler clears isClickLocked on release, which ties accepted results to an
        // active press.
        if (this.fragment.isClickLocked) {
            if (this.fragment.connectingAnim.getVisibility() == View.VISIBLE) {
                this.fragment.connectingAnim.setVisibility(View.GONE);
            }
            if (this.fragment.translatingAnim.getVisibility() == View.VISIBLE) {
                this.fragment.translatingAnim.setVisibility(View.GONE);
            }
            // The visibility check plays the show animation once per appearance, not on every
            // result.
            if (this.fragment.sendButton.getVisibility() != View.VISIBLE) {
                this.fragment.sendButton.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.notice_person_send_btn_show_anim);
                this.fragment.sendButton.startAnimation(anim);
            }
            // append accumulates results, so "good" then " morning" gives "good morning"; the long
            // press clears inputText before a session.
            this.fragment.inputText.append(translateResult.getRecognition());
            this.fragment.setTranslatorTextVisible(true);
            this.fragment.translatorText.append(translateResult.getTranslation());
            // hasTranslation records that at least one result arrived during the press.
            this.fragment.hasTranslation = true;
        }
    }

    @Override
    public void onAudioData(byte[] bytes) {

    }

    /**
     * Session errors and closes are ignored, so a failed session leaves the connecting animation
     * up until release hides it.
     */
    @Override
    public void onSessionError(Throwable throwable) {

    }

    @Override
    public void onSessionClose(CloseReason closeReason) {

    }

}
