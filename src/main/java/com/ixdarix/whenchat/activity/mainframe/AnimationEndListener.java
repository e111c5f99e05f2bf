package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the tip animation ends, hides the tip and moves the marquee on to its next entry.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final AcquireOrderFragment mainFrame;

    AnimationEndListener(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        mainFrame.tipsView.setVisibility(View.INVISIBLE);
        // The runnable is posted before the index is bumped, but it runs later on the handler, so
        // it sees the incremented index.
        mainFrame.handler.post(mainFrame.marqueeRunnable);
        mainFrame.marqueeIndex ++ ;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
