/*
 * Parses the "14_166" response as a VipStatus.Result once ResponseHandler has declined to handle
 * it, then routes on the result code and the VIP flag. The loading view is hidden at the start of
 * both branches, so it disappears even when parsing throws.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import userproto.VipStatus;

/**
 * Handles the "14_166" VIP status check; a VIP goes on to request camera permission with code 3,
 * others see the open VIP prompt.
 */
class LoadResponseListener implements Response.Listener<byte[]>
{

    final NoticePersonActivity activity;

    LoadResponseListener(NoticePersonActivity noticePersonActivity)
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
        // A true return means ResponseHandler has already handled the bytes; only the loading view
        // still needs hiding.
        if (ResponseHandler.handleResponse(activity.context, bytes, "14_166"))
        {
            activity.loadingView.setVisibility(8);
        } else
        {
            activity.loadingView.setVisibility(8);
            try
            {
                VipStatus.Result result = VipStatus.Result.parseFrom(bytes);
                AppLogger.info(result.toString());
                if (100 == result.getCode())
                {
                    // Only a flag of exactly 1 counts; for example, a flag of 0 or 2 leads to the
                    // open-VIP prompt.
                    if (result.getVipFlag() == 1)
                    {
                        activity.requestCameraPermission(3);
                    } else
                    {
                        activity.showOpenVipPrompt();
                    }
                } else
                {
                    // The VIP flag is not looked at for codes other than 100; the server's message
                    // is shown instead.
                    ToastUtils.show(activity.context, result.getMessage());
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                ResponseHandler.showParseErrorToast(activity.context, "14_166");
            }
        }
    }
}
