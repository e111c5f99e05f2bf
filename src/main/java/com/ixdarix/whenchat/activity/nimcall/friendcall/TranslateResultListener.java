/*
 * Receives speech-translation results for AcquireFragment and, only while touchLocked marks an
 * active press, switches the screen from connecting to showing text: it hides the connecting and
 * translating animations, shows the send button, and appends the recognized text to the input box
 * and the translation to the translation line. The session open, close, error and audio-data
 * callbacks do nothing.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.translate.entity.TranslateResult;
import com.ixdarix.whenchat.translate.callback.TranslateCallback;

import javax.websocket.CloseReason;
import javax.websocket.Session;

class TranslateResultListener implements TranslateCallback {

    private final AcquireFragment activity;

    TranslateResultListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionOpen(Session session) {
    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        // Results that arrive after release are dropped, because InputTouchListener clears
        // touchLocked.
        if (activity.touchLocked) {
            if (activity.connectingAnimView.getVisibility() == View.VISIBLE) {
                activity.connectingAnimView.setVisibility(View.GONE);
            }

            if (activity.translatingAnimView.getVisibility() == View.VISIBLE) {
                activity.translatingAnimView.setVisibility(View.GONE);
            }

            if (activity.sendButton.getVisibility() != View.VISIBLE) {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.sendButton.startAnimation(
                        AnimationUtils.loadAnimation(activity.getActivity(), R.anim.notice_person_send_btn_show_anim));
            }

            if (activity.touchLocked) {
                // append adds to the existing text, so successive results build up the phrase; the
                // text watcher is detached during the press, so this does not start a text
                // translation.
                activity.inputEditText.append(result.getRecognition());
                activity.setTranslatorTextVisible(true);
                activity.translatorText.append(result.getTranslation());
                // Marks that the translation line now holds a result; InputTextWatcher clears this
                // flag when it requests a translation of typed text.
                activity.translateTextShown = true;
            }
        }
    }

    @Override
    public void onAudioData(byte[] audioData) {
    }

    @Override
    public void onSessionClose(CloseReason closeReason) {
    }

    @Override
    public void onSessionError(Throwable error) {
    }
}
