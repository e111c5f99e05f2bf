/*
 * Handles the record-audio permission result for ChattedPersonActivity. If it is granted,
 * FriendDialerActivity starts a back call. If it is denied, the activity shows its permission tips
 * for the audio permission.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;

class BackCallPermissionListener
    implements io.reactivex.functions.Consumer<Boolean>
{

    final ChattedPersonActivity activity;

    BackCallPermissionListener(ChattedPersonActivity chattedPersonActivity)
    {
        activity = chattedPersonActivity;
    }

    @Override
    public void accept(Boolean granted)
        throws Exception
    {
        if (granted.booleanValue())
        {
            // The current person's itemType, subtitle and title go in the same argument positions
            // where the notice-call path passes the person id, nickname and icon.
            FriendDialerActivity.start(activity.context, CallType.BACK_CALL.getValue(), activity.currentPerson.itemType, activity.currentPerson.subtitle, activity.currentPerson.title);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        } else
        {
            activity.showPermissionTips("android.permission.RECORD_AUDIO");
            return;
        }
    }
}
