/*
 * On click, calls requestFriendDecrease and broadcastFriendDecrease, clears this person's notices
 * in NoticeManager, deletes the person from FriendDatabase, then finishes the screen.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.Activity;
import android.view.View;

import com.ixdarix.whenchat.c.notice.FriendDatabase;

class ClearAndFinishClickListener
    implements android.view.View.OnClickListener
{

    final NoticePersonActivity activity;

    ClearAndFinishClickListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.requestFriendDecrease();
        activity.broadcastFriendDecrease();
        // Local notices and the friend row are removed after both calls above, so they are gone
        // before the screen finishes.
        NoticeManager.getInstance(activity.context).clearPersonNotices(activity.personId);
        FriendDatabase.getInstance(activity.context).deleteFriend(activity.personId);
        ((Activity)activity.context).finish();
    }
}
