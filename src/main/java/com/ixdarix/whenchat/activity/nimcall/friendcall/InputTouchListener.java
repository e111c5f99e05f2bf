/*
 * Tracks presses on the translate button and ends a speech-translation session on release. Down
 * clears touchLocked and keeps a copy of the event; up or cancel, only while
 * InputLongClickListener has set touchLocked, reverses that setup: it cancels the fallback
 * runnable, stops the ripple, audio filter and translator, restores the hint and text watcher, and
 * brings back the send button. Returning false leaves the event to the view, so the long click can
 * still fire.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.ixdarix.whenchat.R;

class InputTouchListener implements View.OnTouchListener {

    private final AcquireFragment activity;

    InputTouchListener(AcquireFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts unlocked; the long click sets the lock later.
                activity.touchLocked = false;
                // obtain makes a copy because the framework recycles the original event after
                // dispatch.
                activity.lastMotionEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.touchLocked) {
                    // Removes the 30 s fallback so it cannot fire a second release later.
                    activity.translateButton.removeCallbacks(activity.hideInputRunnable);

                    if (activity.rippleBackground != null && activity.rippleBackground.isRippleAnimationRunning()) {
                        activity.rippleBackground.stopRippleAnimation();
                    }

                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_FRAME_FILTER, false);

                    if (activity.translator != null) {
                        activity.translator.stop();
                    }
                    activity.inputEditText.setHint(R.string.wc_notice_incall_input_hint);
                    // Re-adds the watcher removed at long press, so typing triggers translation
                    // again.
                    activity.inputEditText.addTextChangedListener(activity.inputTextWatcher);
                    // Speech results may have filled the box while the watcher was off, so the
                    // send button is shown here if it is still hidden.
                    if (activity.inputEditText.getText().toString().trim().length() > 0 && activity.sendButton.getVisibility() != View.VISIBLE) {
                        activity.sendButton.setVisibility(View.VISIBLE);
                        activity.sendButton.startAnimation(
                                AnimationUtils.loadAnimation(activity.getActivity(), R.anim.notice_person_send_btn_show_anim));
                    }
                    if (activity.connectingAnimView.getVisibility() == View.VISIBLE) {
                        activity.connectingAnimView.setVisibility(View.GONE);
                    }
                    activity.sendButton.setClickable(true);
                }
                // Cleared on every release so later translation results and notice touches see no
                // active session.
                activity.touchLocked = false;
                break;
            default:
                break;
        }
        return false;
    }
}
