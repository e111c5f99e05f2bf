package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

/**
 * A click calls cancelWaiting on the consume activity; nothing else happens here.
 */
class RetryClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    RetryClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelWaiting();
    }
}
