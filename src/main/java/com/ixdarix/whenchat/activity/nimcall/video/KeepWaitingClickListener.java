package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

/**
 * Click listener that does nothing.
 */
class KeepWaitingClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    KeepWaitingClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
