/*
 * Long-press handler that starts live speech translation. When the local and target languages
 * differ, it locks touch, shows the input area, starts the ripple and the translator, clears the
 * input and detaches the text watcher, and turns on the AVChat audio frame filter; the release
 * branch in InputTouchListener undoes these steps.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.View;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

class InputLongClickListener implements View.OnLongClickListener {

    private final AcquireFragment activity;

    InputLongClickListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.noticeListView.setVisibility(View.VISIBLE);

        // When both languages are the same it returns false, so the long press is not consumed.
        if (!activity.selfLanguage.equals(activity.toLanguage)) {
            // touchLocked marks an active speech press; InputTouchListener undoes this setup on
            // release only while it is true.
            activity.touchLocked = true;

            activity.setInputVisible(true);

            activity.rippleBackground.startRippleAnimation();

            if (activity.translator == null) {
                activity.initTranslator();
            }

            activity.translator.setLanguages(activity.selfLanguage, activity.toLanguage);
            activity.translator.start();

            activity.inputEditText.setText("");
            activity.inputEditText.setHint("");
            // With the watcher removed, recognized text appended by TranslateResultListener does
            // not trigger typed-text translation; InputTouchListener adds it back on release.
            activity.inputEditText.removeTextChangedListener(activity.inputTextWatcher);

            activity.connectingAnimView.setVisibility(View.VISIBLE);
            activity.sendButton.setClickable(false);

            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, true);

            // A 30 000 ms fallback posts hideInputRunnable, removed again on release, only when a
            // touch listener and a captured down event exist.
            if (activity.touchListener != null && activity.lastMotionEvent != null) {
                activity.translateButton.postDelayed(activity.hideInputRunnable, 30 * 1000);
            }

            return true;
        } else {
            return false;
        }
    }
}
