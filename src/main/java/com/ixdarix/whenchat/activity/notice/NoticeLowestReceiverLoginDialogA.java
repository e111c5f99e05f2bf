/*
 * Logout callback that, once the session ends, opens the login screen with an alert titled Dialog
 * whose message is the text of the notice body. NoticeLowestReceiver builds it with the notice to
 * show.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;

import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.activity.guard.LoginSessionHelper;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.StringNoticeBody;

class NoticeLowestReceiverLoginDialogA implements LoginSessionHelper.LogoutCallback {

    final NoticeLowestReceiver receiver;
    final NoticeMessage notice;

    NoticeLowestReceiverLoginDialogA(NoticeLowestReceiver receiver, NoticeMessage notice) {
        this.receiver = receiver;
        this.notice = notice;
    }

    @Override
    public void onLogout(Context context) {
        // The body must be a StringNoticeBody; any other body type throws ClassCastException here.
        StringNoticeBody body = (StringNoticeBody) notice.body;
        LoginActivity.startWithAlert(context, "Dialog", body.text, null);
    }
}
