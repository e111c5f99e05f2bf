/*
 * Receives speech-translation results during push-to-talk and writes them into the acquire
 * fragment. Each result hides the connecting and translating animations and makes sure the send
 * button is shown. It then appends the recognized text to the input and the translation to the
 * translation line. The session open, close and error callbacks and the raw audio callback have
 * empty bodies.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.translate.entity.TranslateResult;
import com.ixdarix.whenchat.translate.callback.TranslateCallback;

import javax.websocket.CloseReason;
import javax.websocket.Session;

class VoiceTranslateCallback implements TranslateCallback {

    final VideoAcquireFragment owner;

    VoiceTranslateCallback(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSessionOpen(Session session) {

    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        // Results are used only while voiceInputActive is true, which the long press sets and touch-up
        // clears.
        if (owner.voiceInputActive) {
            if (owner.connectingAnimView.getVisibility() == View.VISIBLE) {
                owner.connectingAnimView.setVisibility(View.GONE);
            }
            if (owner.translatingAnimView.getVisibility() == View.VISIBLE) {
                owner.translatingAnimView.setVisibility(View.GONE);
            }
            // The button is shown here because the input watcher is detached during voice input
            // and would not react to the appended text.
            if (owner.sendButton.getVisibility() != View.VISIBLE) {
                owner.sendButton.setVisibility(View.VISIBLE);
                Animation inputAnim = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.notice_person_send_btn_show_anim);
                owner.sendButton.startAnimation(inputAnim);
            }
            if (owner.voiceInputActive) {
                // Each result is appended rather than replacing the text, so text from consecutive
                // results builds up in both the input and the translation line.
                owner.inputEdit.append(result.getRecognition());
                owner.setTranslatorTextVisible(true);
                owner.translatorTextView.append(result.getTranslation());
                // Setting translationReady here marks the appended translation as current, the
                // same way typed input does through TranslateTextCallback.
                owner.translationReady = true;
            }
        }
    }

    @Override
    public void onAudioData(byte[] audioData) {

    }

    @Override
    public void onSessionClose(CloseReason reason) {

    }

    @Override
    public void onSessionError(Throwable throwable) {

    }
}
