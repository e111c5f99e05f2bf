/*
 * When the view is clicked, starts VIPH5Activity from the notice screen with an explicit intent
 * built on the activity's context.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;

class VipClickListener2
    implements android.view.View.OnClickListener
{

    final NoticePersonActivity activity;

    VipClickListener2(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity.context, VIPH5Activity.class));
    }
}
