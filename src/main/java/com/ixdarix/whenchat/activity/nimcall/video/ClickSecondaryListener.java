/*
 * Click listener that hangs up a connected call by calling the activity's hangUpAfterConnect.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class ClickSecondaryListener implements View.OnClickListener {

    final VideoConsumeFragment owner;

    ClickSecondaryListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // 挂断
        owner.activity.hangUpAfterConnect();
    }
}
