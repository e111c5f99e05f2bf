/*
 * Tracks touches on the translate button and ends a voice session when the finger lifts or the
 * gesture is cancelled. Touch-down saves a copy of the event and resets the lock; the long-press
 * handler may then set the lock. On release it stops the 30 s timer, the ripple, the audio filter
 * and the translator. It also restores the text watcher and shows the send button if text was
 * captured.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.ixdarix.whenchat.R;

class VoiceTouchListener implements View.OnTouchListener {

    final VideoConsumeFragment owner;

    VoiceTouchListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The lock is cleared on every new press, so only a long press during this gesture
                // can turn voice mode on.
                owner.interactionLocked = false;
                // A copy is kept because the system reuses the event object, and the saved copy is
                // later replayed as an ACTION_UP.
                owner.touchEvent = MotionEvent.obtain(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleanup runs only if a long press actually started voice mode; a short tap skips
                // it.
                if (owner.interactionLocked) {
                    // Cancels the pending 30 s refreshRunnable, so it does not fire after a normal
                    // release.
                    owner.translateButton.removeCallbacks(owner.refreshRunnable);
                    if (owner.translatorBg != null && owner.translatorBg.isRippleAnimationRunning()) {
                        owner.translatorBg.stopRippleAnimation();
                    }
                    // 语音结束，取消语音滤镜
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);
                    // 关闭语音转换文字
                    if (owner.translator != null) {
                        owner.translator.stop();
                    }

                    // 如果录入的有文字，那么显示发送按钮
                    owner.inputEdit.setHint(R.string.wc_notice_incall_input_hint);
                    // Re-adds the watcher removed at long press; without it, typing would no
                    // longer translate or toggle the send button.
                    owner.inputEdit.addTextChangedListener(owner.textWatcher);
                    if (owner.inputEdit.getText().toString().trim().length() > 0
                            && owner.sendButton.getVisibility() != View.VISIBLE) {
                        owner.sendButton.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(owner.getActivity(),
                                R.anim.notice_person_send_btn_show_anim);
                        owner.sendButton.startAnimation(anim);
                    }
                    // 连接，说话隐藏
                    if (owner.connectingAnim.getVisibility() == View.VISIBLE) {
                        owner.connectingAnim.setVisibility(View.GONE);
                    }
                    owner.sendButton.setClickable(true);
                }
                // The lock is cleared after cleanup, so a second UP, such as the one replayed by
                // the timer, does nothing.
                owner.interactionLocked = false;
                break;
            default:
                break;
        }
        // Returning false lets the button keep handling the event itself, which long-press
        // detection depends on.
        return false;
    }
}
