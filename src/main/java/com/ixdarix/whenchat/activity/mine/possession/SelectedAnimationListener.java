/*
 * Shows the given view while an animation runs and hides it when the animation ends, so the view
 * appears only for the length of the animation; repeats change nothing.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.view.View;
import android.view.animation.Animation;

/**
 * This is the listener of the animation showing the selected currency.
 */
class SelectedAnimationListener implements Animation.AnimationListener {
    final CurrencyDialog dialog;
    final View view;

    SelectedAnimationListener(CurrencyDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
