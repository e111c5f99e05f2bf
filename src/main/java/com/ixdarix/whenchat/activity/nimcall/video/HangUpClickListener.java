/*
 * Click listener that ignores the clicked view and calls hangUpCall on the activity held by the
 * given VideoAcquireFragment.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
    HangUpClickListener(VideoAcquireFragment videoAcquireFragment) {
        super();
        this.videoAcquireFragment = videoAcquireFragment;
    }

    final VideoAcquireFragment videoAcquireFragment;

    @Override
    public void onClick(View view) {
        this.videoAcquireFragment.activity.hangUpCall();
    }
}
