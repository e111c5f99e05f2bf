/*
 * Click handler that simply finishes the upload-picture screen and sets no result of its own.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final WithdrawUploadPicActivity activity;

    FinishClickListener(WithdrawUploadPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
