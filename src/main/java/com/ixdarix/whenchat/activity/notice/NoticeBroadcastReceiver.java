/*
 * Filters notice broadcasts down to the person this screen shows and posts matches to the
 * activity's messageHandler as typed messages. Received, sent and updated notices carry a
 * NoticeDetail parcel. A clear carries only a PersonID int. A person-info update changes the
 * nickname, icon and sender details in place. Each branch checks for extras and a matching person
 * id before acting, and unrecognized actions are ignored.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.StringUtils;

class NoticeBroadcastReceiver
    implements NoticeReceiverManager.NoticeCallback
{

    final NoticePersonActivity activity;

    NoticeBroadcastReceiver(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onNoticeReceived(Context context, Intent intent, BroadcastReceiver broadcastReceiver)
    {
        String action = intent.getAction();
        // Incoming notices are matched by comparing this person's id with detail.type.
        if ("WC4ActionNoticeReceive".equals(action))
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                NoticeDetail detail = (NoticeDetail)extras.getParcelable("WCExtraNoticeDetail");
                // Friend requests (body type 3) from this person are skipped here, so they are not
                // marked read or flagged as opened.
                if (detail != null && activity.personId == detail.type && detail.bodyType != 3)
                {
                    // The unread count for this person is updated with false, because the notice
                    // arrives while their screen is open.
                    activity.noticeStore.updateUnreadCount(detail.type, false);
                    // getResultExtras(true) creates an empty bundle when there is none, so the
                    // opened flag can always be added for receivers later in the broadcast.
                    Bundle resultExtras = broadcastReceiver.getResultExtras(true);
                    resultExtras.putBoolean("WCExtraDetailOpened", true);
                    broadcastReceiver.setResultExtras(resultExtras);
                    // The detail travels as the message's obj, tagged MESSAGE_NOTICE_RECEIVED, so
                    // the handler can tell it apart from sent and updated notices.
                    activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, activity.MESSAGE_NOTICE_RECEIVED, detail));
                }
            }
        } else
        if ("WCActionNoticeSend".equals(action))
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                NoticeDetail detail = (NoticeDetail)extras.getParcelable("WCExtraNoticeDetail");
                // Sent notices match on the receiver (subType), since the other person is the
                // receiver when this user sends.
                if (detail != null && activity.personId == detail.subType)
                {
                    activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, activity.MESSAGE_NOTICE_SENT, detail));
                }
            }
        } else
        if ("WCActionNoticeUpdate".equals(action))
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                NoticeDetail detail = (NoticeDetail)extras.getParcelable("WCExtraNoticeDetail");
                // Updates match on type like received notices, but they have no body-type filter
                // and do not touch unread counts or result extras.
                if (detail != null && activity.personId == detail.type)
                {
                    activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, activity.MESSAGE_NOTICE_UPDATED, detail));
                }
            }
        } else
        if ("WCActionNoticeClear".equals(action))
        {
            Bundle extras = intent.getExtras();
            // A clear has no detail; the person id comes from the PersonID int extra, and an empty
            // message is enough to signal it.
            if (extras != null && activity.personId == extras.getInt("PersonID"))
            {
                activity.messageHandler.sendEmptyMessage(activity.MESSAGE_NOTICE_CLEARED);
            }
        } else
        if ("WCActionPersonInfoUpdate".equals(action) && intent.getIntExtra("PersonID", 0) == activity.personId)
        {
            String nickName = intent.getStringExtra("PersonNickName");
            // Only a non-null name that differs from the current one triggers a title change, and
            // the title still prefers a non-empty remark name.
            if (nickName != null && !nickName.equals(activity.noticePersonNickname))
            {
                activity.noticePersonNickname = nickName;
                String title;
                if (StringUtils.isEmpty(activity.noticePersonRemarkName))
                {
                    title = activity.noticePersonNickname;
                } else
                {
                    title = activity.noticePersonRemarkName;
                }
                activity.titleView.setText(title);
            }
            String iconImage = intent.getStringExtra("PersonIconImage");
            if (iconImage != null && !iconImage.equals(activity.noticePersonIconImage))
            {
                activity.noticePersonIconImage = iconImage;
                // The new icon goes to the adapter, and the refresh makes rows already on screen
                // show it.
                activity.noticeAdapter.setUserInfo(activity.personId, activity.noticePersonIconImage);
                activity.noticeAdapter.refresh();
            }
            // The sender details are refreshed on every matching person-info broadcast, even when
            // neither the name nor the icon changed.
            activity.messageSender.updateSender(activity.personId, activity.noticePersonNickname, activity.noticePersonIconImage);
        }
    }
}
