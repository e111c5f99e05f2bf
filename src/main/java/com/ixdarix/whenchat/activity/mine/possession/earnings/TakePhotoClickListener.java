/*
 * Click handler that sends every click on its view straight to
 * WithdrawActivity.checkCameraPermission and does nothing else.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final WithdrawActivity activity;

    TakePhotoClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the click to the activity's checkCameraPermission.
     */
    @Override
    public void onClick(View v) {
        activity.checkCameraPermission();
    }
}
