/*
 * Finishes the consume activity on any click of the view it is set on.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    BackClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
