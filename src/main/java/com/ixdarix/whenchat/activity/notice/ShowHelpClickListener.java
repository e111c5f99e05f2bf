/*
 * When the view is clicked, opens the app's settings screen through AppSettingsOpener using the
 * activity's context.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.utils.settings.AppSettingsOpener;

class ShowHelpClickListener
    implements android.view.View.OnClickListener
{

    final NoticePersonActivity activity;

    ShowHelpClickListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onClick(View view)
    {
        AppSettingsOpener.open(activity.context);
    }
}
