/*
 * Runs a grow-and-fade-in each time the view turns visible, then waits finishDelayMillis before
 * calling the listener; hiding the view stops both steps. With the defaults the listener is called
 * about 1400 ms after setVisibility(VISIBLE).
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The result shown after a finished action: when the view is made visible its text grows and
 * fades in, stays for the finish delay, and then the listener hears that the animation ended.
 */
public class ResultAnimView extends AppCompatTextView {

    /** Told when the result has been shown. */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private static final long SHOW_MILLIS = 400L;

    private OnAnimationEndListener onAnimationEndListener;
    private long finishDelayMillis = 1000L;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (onAnimationEndListener != null) {
                onAnimationEndListener.onAnimationEnd();
            }
        }
    };

    private final Runnable shownTask = new Runnable() {
        @Override
        public void run() {
            // The delay is read when the grow ends, so a new value set while the text is growing
            // still applies.
            postDelayed(finishTask, finishDelayMillis);
        }
    };

    public ResultAnimView(Context context) {
        super(context);
    }

    public ResultAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        onAnimationEndListener = listener;
    }

    /** How long the result stays after it has grown in, before the listener is told. */
    public void setFinishDelayMillis(long millis) {
        finishDelayMillis = millis;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super changes it, so setting VISIBLE on a view that is already visible does
        // not restart the animation.
        boolean wasVisible = getVisibility() == View.VISIBLE;
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && !wasVisible) {
            // A finish still pending from an earlier showing is dropped, so the listener hears
            // once per showing.
            removeCallbacks(finishTask);
            setAlpha(0f);
            setScaleX(0.5f);
            setScaleY(0.5f);
            animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(SHOW_MILLIS).withEndAction(shownTask).start();
        } else if (visibility != View.VISIBLE) {
            // Cancelling keeps the end action from running, so a hidden view never schedules the
            // finish.
            animate().cancel();
            removeCallbacks(finishTask);
        }
    }
}
