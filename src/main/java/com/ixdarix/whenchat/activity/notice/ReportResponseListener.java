/*
 * Handles the "15_108" byte response. Once ResponseHandler has passed on the bytes, they are
 * parsed as a FriendReport.Result and logged. Any code other than 100 toasts the server message, a
 * code of 100 is silent, and a parse exception shows the parse-error toast for this tag.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import friendproto.FriendReport;

class ReportResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    ReportResponseListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onResponse(byte bytes[])
    {
        handleResponse(bytes);
    }

    public void handleResponse(byte bytes[])
    {
        // Parsing is skipped when ResponseHandler returns true, since it has already handled the
        // response.
        if (!ResponseHandler.handleResponse(activity.context, bytes, "15_108"))
        {
            FriendReport.Result result;
            try
            {
                result = FriendReport.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 != result.getCode())
                {
                    ToastUtils.show(activity.context, result.getMessage());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "15_108");
            }
        }
    }
}
