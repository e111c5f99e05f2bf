/*
 * Turns vertical drags on the crop screen into a zoom scale. Each scroll adds its distance to the
 * activity's swipe total and scale, clamps the scale to the range minScale to 1, and applies it.
 * Other gestures do nothing here.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CropGestureListener implements GestureDetector.OnGestureListener {

    final CropImageActivity activity;
    private final float scrollSensitivity;

    CropGestureListener(CropImageActivity activity) {
        this.activity = activity;
        // This is the number of pixels of drag for one whole unit of scale; a 150 pixel upward
        // drag adds 0.5.
        this.scrollSensitivity = 300f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    /**
     * distanceY is the previous position minus the current one, so an upward drag is positive and
     * enlarges the scale.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //累加滑动的距离
        activity.swipeOffset += distanceY;
        //目标拉伸率增加相应的距离
        activity.targetScale += distanceY / scrollSensitivity;
        //控制范围
        if (activity.targetScale < activity.minScale) {
            activity.targetScale = activity.minScale;
        } else if (activity.targetScale > 1) {
            // For example, a scale of 0.9 plus a 60 pixel upward drag gives 1.1, which is clamped
            // to 1.
            activity.targetScale = 1;
        }
        activity.applyZoom(activity.targetScale);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
