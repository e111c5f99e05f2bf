/*
 * Click listener whose only job is to ask the owning activity to cancel waiting for the call.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class ClickPrimaryListener implements View.OnClickListener {

    final VideoConsumeFragment owner;

    ClickPrimaryListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // 取消等待
        owner.activity.cancelWaiting();
    }
}
