/*
 * Starts push-to-talk on a long press of the translate button; PushToTalkTouchListener undoes it
 * on release. The notice list is always shown. When the two language codes differ, the listener
 * sets voiceInputActive, starts the ripple, creates the translator on first use, and starts it
 * from the user's language to the peer's.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

class StartVoiceInputListener implements View.OnLongClickListener {

    final VideoAcquireFragment owner;

    StartVoiceInputListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean intercept = false;
        owner.noticeListView.setVisibility(View.VISIBLE);
        // Nothing starts when the peer's language is the user's own; returning false then leaves the
        // long press unconsumed.
        if (!owner.myLanguageCode.equals(owner.peerLanguageCode)) {
            owner.voiceInputActive = true;
            owner.setInputVisible(true);
            owner.translatorBgView.startRippleAnimation();
            // The translator is created lazily, so initTranslator must leave translator non-null
            // before setLanguages runs.
            if (owner.translator == null) {
                owner.initTranslator();
            }
            owner.translator.setLanguages(owner.myLanguageCode, owner.peerLanguageCode);
            owner.translator.start();
            owner.inputEdit.setText("");
            owner.inputEdit.setHint("");
            // While recognition writes into the field, the watcher is detached and the send button
            // disabled. Release re-attaches the watcher and re-enables the button.
            owner.inputEdit.removeTextChangedListener(owner.inputWatcher);
            owner.connectingAnimView.setVisibility(View.VISIBLE);
            owner.sendButton.setClickable(false);
            // The audio frame filter is on only for the length of voice input.
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, true);
            // The 30-second limit is posted only when there is a saved touch copy to replay and a
            // touch listener to replay it through.
            if (owner.translateTouchListener != null && owner.touchEvent != null) {
                owner.translateButton.postDelayed(owner.hideRunnable, 30000L);
            }
            intercept = true;
        }
        return intercept;
    }
}
