/*
 * Makes the body view fill the remaining space of its LinearLayout again. A weight of 1 with a
 * height of 0 lets the layout size the view from its weight alone, and setLayoutParams applies the
 * change.
 */
package com.ixdarix.whenchat.activity.notice;

import android.widget.LinearLayout;

import com.ixdarix.whenchat.utils.AppLogger;

class ResetWeightRunnable implements Runnable
{

    final NoticePersonActivity activity;

    ResetWeightRunnable(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void run()
    {
        AppLogger.info("set weight=1");
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)activity.bodyView.getLayoutParams();
        layoutparams.weight=(1.0F);
        // A height of 0 keeps a fixed height from being added on top of the weighted share.
        layoutparams.height=(0);
        activity.bodyView.setLayoutParams(layoutparams);
    }
}
