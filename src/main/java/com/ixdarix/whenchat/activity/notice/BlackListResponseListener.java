/*
 * Handles the "15_112" byte response. If ResponseHandler does not handle the bytes first, they are
 * parsed as a BlackListChange.Result and logged. Any code other than 100 shows the returned
 * message as a toast, a code of 100 is silent, and parse exceptions show the parse-error toast for
 * this tag.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import relationproto.BlackListChange;

class BlackListResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    BlackListResponseListener(NoticePersonActivity noticePersonActivity)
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
        // Parsing happens only when ResponseHandler returns false; a true return means the bytes
        // were already handled there.
        if (!ResponseHandler.handleResponse(activity.context, bytes, "15_112"))
        {
            BlackListChange.Result result;
            try
            {
                result = BlackListChange.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 != result.getCode())
                {
                    ToastUtils.show(activity.context, result.getMessage());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "15_112");
            }
        }
    }
}
