/*
 * Runs when a zoom animation on the crop screen ends. It resets the activity's shared swipe total
 * and press flag, and sets the arrow icon from the direction fixed at construction.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixdarix.whenchat.R;

class AnimatorEndListener extends AnimatorListenerAdapter {

    /**
     * When true, the arrow ends on cutting_more; when false, on cutting_narrow.
     */
    final boolean narrow;
    final CropImageActivity activity;

    AnimatorEndListener(CropImageActivity activity, boolean narrow) {
        this.activity = activity;
        this.narrow = narrow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //上次滑动的距离设置为0
        activity.swipeOffset = 0;
        //切换向上或向下的箭头
        activity.cropArrow.setImageResource(narrow ? R.drawable.cutting_more : R.drawable.cutting_narrow);
        // Clearing the flag means a later ACTION_UP in CropTouchListener can toggle zoom again
        // only after a fresh ACTION_DOWN.
        activity.pressArmed = false;
    }
}
