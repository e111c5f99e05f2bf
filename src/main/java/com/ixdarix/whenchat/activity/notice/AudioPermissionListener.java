/*
 * Handles the record-audio permission result for the notice screen. If it is granted,
 * FriendDialerActivity opens a notice call to the current person with the activity's id, nickname
 * and icon. If it is denied, the permission-denied dialog is shown instead.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;

class AudioPermissionListener
    implements io.reactivex.functions.Consumer<Boolean>
{

    final NoticePersonActivity activity;

    AudioPermissionListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void accept(Boolean granted)
        throws Exception
    {
        if (granted.booleanValue())
        {
            FriendDialerActivity.start(activity.context, CallType.NOTICE_CALL.getValue(), activity.personId, activity.noticePersonNickname, activity.noticePersonIconImage);
            // Replaces the default activity transition with a fade in and fade out when the dialer
            // opens.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        } else
        {
            activity.showPermissionDeniedDialog("android.permission.RECORD_AUDIO");
            return;
        }
    }
}
