/*
 * Sends a click on the view it is attached to into the consume activity's second recharge dialog.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    ActionClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRechargeDialog2();
    }
}
