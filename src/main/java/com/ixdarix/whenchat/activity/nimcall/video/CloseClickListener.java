/*
 * Finishes the consume activity on any click of the view it is attached to.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    CloseClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
