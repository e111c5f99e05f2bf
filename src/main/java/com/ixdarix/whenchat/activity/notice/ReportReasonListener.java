/*
 * Bridges the call report dialog to the person chat screen: the chosen reason string goes
 * unchanged into the activity's reportNotice.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.activity.nimcall.CallReportDialog;

/**
 * Passes the reason picked in the report dialog on to the activity to send.
 */
class ReportReasonListener
    implements CallReportDialog.ReportListener
{

    final NoticePersonActivity activity;

    ReportReasonListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onReportSelected(String s)
    {
        activity.reportNotice(s);
    }
}
