/*
 * When the dialog it is attached to is dismissed, turns the activity's more button back on so it
 * can be tapped again.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.DialogInterface;

class DismissEnableListener
    implements android.content.DialogInterface.OnDismissListener
{

    final NoticePersonActivity activity;

    DismissEnableListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        activity.moreView.setEnabled(true);
    }
}
