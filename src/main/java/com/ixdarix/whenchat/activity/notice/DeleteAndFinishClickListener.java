/*
 * On click, calls requestBlacklistIncrease where the clear listener calls requestFriendDecrease.
 * It then makes the same friend-decrease broadcast, clears the notices, deletes the friend and
 * finishes.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.Activity;
import android.view.View;

import com.ixdarix.whenchat.c.notice.FriendDatabase;

class DeleteAndFinishClickListener
    implements android.view.View.OnClickListener
{

    final NoticePersonActivity activity;

    DeleteAndFinishClickListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.requestBlacklistIncrease();
        activity.broadcastFriendDecrease();
        // The local cleanup matches the friend-removal path, so a blacklisted person loses both
        // their notices and their friend record.
        NoticeManager.getInstance(activity.context).clearPersonNotices(activity.personId);
        FriendDatabase.getInstance(activity.context).deleteFriend(activity.personId);
        ((Activity)activity.context).finish();
    }
}
