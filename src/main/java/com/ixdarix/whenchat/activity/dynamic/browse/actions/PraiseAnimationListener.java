/*
 * Completes a praise animation by setting the praised or unpraised icon to match the new state.
 * The icon is disabled from the start of the animation to its end, so it cannot be tapped
 * mid-animation.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixdarix.whenchat.R;

class PraiseAnimationListener implements Animation.AnimationListener {
    final DynamicBrowseAdapter adapter;
    final ImageView view;
    final boolean isPraise;

    PraiseAnimationListener(DynamicBrowseAdapter adapter, ImageView view, boolean isPraise) {
        this.adapter = adapter;
        this.view = view;
        this.isPraise = isPraise;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Disabling the view here stops a second tap from sending another request while the scale
        // runs.
        view.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isPraise) {
            view.setImageResource(R.drawable.dynamic_good_s);
        } else {
            view.setImageResource(R.drawable.dynamic_good_n);
        }
        view.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
