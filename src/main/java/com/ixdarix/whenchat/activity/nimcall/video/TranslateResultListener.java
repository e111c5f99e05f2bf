/*
 * Receives streaming voice recognition and translation results. While a voice session is active,
 * each result is added to the chat input and the translation view. Each result also hides the
 * connecting and translating indicators and brings in the send button.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.translate.callback.TranslateCallback;
import com.ixdarix.whenchat.translate.entity.TranslateResult;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * Translation socket callback. Only onTranslateResult does anything.
 */
class TranslateResultListener implements TranslateCallback {

    final VideoConsumeFragment owner;

    TranslateResultListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSessionOpen(Session session) {

    }

    @Override
    public void onTranslateResult(TranslateResult translateResult) {
        // Results that arrive after the finger is lifted, when interactionLocked has been reset,
        // are dropped.
        if (owner.interactionLocked) {
            // 连接，说话隐藏
            if (owner.connectingAnim.getVisibility() == View.VISIBLE) {
                owner.connectingAnim.setVisibility(View.GONE);
            }

            if (owner.translatingAnim.getVisibility() == View.VISIBLE) {
                owner.translatingAnim.setVisibility(View.GONE);
            }

            // The send button fades in only on the first result where it is not yet visible; later
            // results leave it alone.
            if (owner.sendButton.getVisibility() != View.VISIBLE) {
                owner.sendButton.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(owner.getActivity(),
                        R.anim.notice_person_send_btn_show_anim);
                owner.sendButton.startAnimation(anim);
            }

            // Results are appended, not replaced, so partial results build up. For example, "good"
            // then " morning" leave "good morning" in the box.
            owner.inputEdit.append(translateResult.getRecognition());
            owner.updateTranslateVisibility(true);
            owner.translatorText.append(translateResult.getTranslation());
            // The translation is now shown, so translating is marked as available again.
            owner.translateEnabled = true;
        }
    }

    @Override
    public void onAudioData(byte[] bytes) {

    }

    @Override
    public void onSessionClose(CloseReason closeReason) {

    }

    @Override
    public void onSessionError(Throwable throwable) {

    }

}
