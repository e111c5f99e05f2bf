package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class NoOpClickListener2 implements View.OnClickListener {

    final VideoConsumeActivity activity;

    NoOpClickListener2(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
