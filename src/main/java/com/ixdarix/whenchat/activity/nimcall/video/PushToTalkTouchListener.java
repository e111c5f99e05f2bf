/*
 * Tracks presses on the translate button for push-to-talk. Touch down clears voiceInputActive and
 * keeps a copy of the event. The long-press listener then starts voice input and sets the flag.
 * Touch up or cancel undoes that setup only if the flag was set. Returning false lets the button's
 * own long-click detection still receive the events.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.ixdarix.whenchat.R;

class PushToTalkTouchListener implements View.OnTouchListener {

    final VideoAcquireFragment owner;

    PushToTalkTouchListener(VideoAcquireFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.voiceInputActive = false;
                // TouchReplayRunnable later turns this copy into an ACTION_UP and feeds it back
                // through translateTouchListener.
                owner.touchEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (owner.voiceInputActive) {
                    // Removing hideRunnable stops the 30000 ms callback posted at long press from
                    // firing after a real release.
                    owner.translateButton.removeCallbacks(owner.hideRunnable);
                    if (owner.translatorBgView != null && owner.translatorBgView.isRippleAnimationRunning()) {
                        owner.translatorBgView.stopRippleAnimation();
                    }
                    // This turns off the audio frame filter that the long press switched on.
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);
                    if (owner.translator != null) {
                        owner.translator.stop();
                    }
                    owner.inputEdit.setHint(R.string.wc_notice_incall_input_hint);
                    // This re-attaches the watcher that the long press removed. Recognized text
                    // that was appended to the field in the meantime never reached it.
                    owner.inputEdit.addTextChangedListener(owner.inputWatcher);
                    // Because the watcher missed that text, the send button is shown here by hand
                    // when the field holds non-blank text.
                    if (owner.inputEdit.getText().toString().trim().length() > 0 &&
                            owner.sendButton.getVisibility() != View.VISIBLE) {
                        owner.sendButton.setVisibility(View.VISIBLE);
                        Animation inputAnim = AnimationUtils.loadAnimation(owner.getActivity(),
                                R.anim.notice_person_send_btn_show_anim);
                        owner.sendButton.startAnimation(inputAnim);
                    }
                    if (owner.connectingAnimView.getVisibility() == View.VISIBLE) {
                        owner.connectingAnimView.setVisibility(View.GONE);
                    }
                    owner.sendButton.setClickable(true);
                }
                // The flag is cleared on every release, so a translation result that arrives later
                // is ignored by VoiceTranslateCallback.
                owner.voiceInputActive = false;
                break;
        }
        return false;
    }
}
