/*
 * Handles the "14_135" byte response. ResponseHandler gets the first look at the bytes; if it does
 * not handle them, they are parsed as a BlackList.Result and logged. A code other than 100 shows
 * the server's message as a toast, a code of 100 shows nothing, and a parse failure shows the
 * parse-error toast.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import userproto.BlackList;

class ActionResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    ActionResponseListener(NoticePersonActivity noticePersonActivity)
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
        // A true return means ResponseHandler has already dealt with these bytes, so parsing them
        // again is skipped.
        if (!ResponseHandler.handleResponse(activity.context, bytes, "14_135"))
        {
            try
            {
                BlackList.Result result = BlackList.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 != result.getCode())
                {
                    ToastUtils.show(activity.context, result.getMessage());
                }
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "14_135");
            }
        }
    }
}
