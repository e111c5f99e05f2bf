/*
 * When run, makes the crop screen's hint text invisible while it keeps its place in the layout.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

class HideCropHintRunnable implements Runnable {

    final CropImageActivity activity;

    HideCropHintRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //隐藏提示布局
        activity.hintText.setVisibility(View.INVISIBLE);
    }
}
