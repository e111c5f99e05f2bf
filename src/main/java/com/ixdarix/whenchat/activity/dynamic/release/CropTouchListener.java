/*
 * Watches raw touches on the crop panel. A press arms the activity's pressArmed flag, and a
 * release while it is still armed toggles zoom. Every event then goes to the gesture detector, and
 * its return value becomes this method's result.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {
    final CropImageActivity activity;

    CropTouchListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下
            activity.pressArmed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && activity.pressArmed) {
            //抬起
            activity.toggleZoom();
        }
        //委托给手势检测对象
        return activity.gestureDetector.onTouchEvent(event);
    }
}
