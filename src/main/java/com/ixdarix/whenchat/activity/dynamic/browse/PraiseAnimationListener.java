/*
 * Disables the praise icon while its animation plays and then sets the final drawable, so taps
 * cannot fire again during the animation.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixdarix.whenchat.R;

class PraiseAnimationListener implements Animation.AnimationListener {

    final DynamicDetailActivity activity;

    final ImageView imageView;

    /**
     * The target state is captured at construction: true ends on dynamic_good_s and false ends on
     * dynamic_good_n.
     */
    final boolean praised;

    PraiseAnimationListener(DynamicDetailActivity activity, ImageView imageView, boolean praised) {
        this.activity = activity;
        this.imageView = imageView;
        this.praised = praised;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imageView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (praised) {
            imageView.setImageResource(R.drawable.dynamic_good_s);
        } else {
            imageView.setImageResource(R.drawable.dynamic_good_n);
        }
        // The icon is enabled again only here, so it stays disabled until the animation ends.
        imageView.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
