/*
 * Tracks press and release on the translate button for VideoConsumeFragment. ACTION_DOWN clears
 * isClickLocked and keeps a copy of the event for TranslateTouchRunnable; ACTION_UP or
 * ACTION_CANCEL tears the translation session down and restores the input if the long press locked
 * the click. It always returns false, so the button's own long-click handling still receives the
 * events.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.ixdarix.whenchat.R;

/**
 * 翻译按钮触摸事件处理器
 **/
class TranslateTouchHandler implements View.OnTouchListener {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    TranslateTouchHandler(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.isClickLocked = false;
                // obtain copies the event because the framework recycles the original after
                // dispatch; the 30-second timer replays this copy as ACTION_UP.
                this.fragment.touchEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // When the timer already replayed ACTION_UP, the real release finds isClickLocked
                // false and skips the teardown.
                if (this.fragment.isClickLocked) {
                    // Removing timerRunnable cancels the pending 30-second auto-release so it
                    // cannot fire after a real release.
                    this.fragment.translateButton.removeCallbacks(this.fragment.timerRunnable);
                    if (null != this.fragment.translatorBackground && this.fragment.translatorBackground.isRippleAnimationRunning()) {
                        this.fragment.translatorBackground.stopRippleAnimation();
                    }
                    // Turning KEY_AUDIO_FRAME_FILTER off reverses the long-press setting.
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);
                    if (null != this.fragment.translator) {
                        this.fragment.translator.stop();
                    }
                    this.fragment.inputText.setHint(R.string.wc_notice_incall_input_hint);
                    // inputWatcher is re-added because the long press removed it; without this,
                    // typed text would no longer reach the watcher.
                    this.fragment.inputText.addTextChangedListener(this.fragment.inputWatcher);
                    // The send button appears only for non-blank text; input of just spaces trims
                    // to length 0 and shows nothing.
                    if (this.fragment.inputText.getText().toString().trim().length() > 0) {
                        if (this.fragment.sendButton.getVisibility() != View.VISIBLE) {
                            this.fragment.sendButton.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.notice_person_send_btn_show_anim);
                            this.fragment.sendButton.startAnimation(anim);
                        }
                    }
                    if (this.fragment.connectingAnim.getVisibility() == View.VISIBLE) {
                        this.fragment.connectingAnim.setVisibility(View.GONE);
                    }
                    this.fragment.sendButton.setClickable(true);
                }
                // isClickLocked is cleared on every release, locked or not, so later translation
                // results are ignored.
                this.fragment.isClickLocked = false;
                break;
        }
        return false;
    }

}
