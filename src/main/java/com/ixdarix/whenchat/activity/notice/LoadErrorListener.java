/*
 * Volley error callback for the "14_166" request. It hides the activity's loading view, then
 * reports the failure through ResponseHandler.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class LoadErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    LoadErrorListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        // 8 is View.GONE; the loading view is hidden before the error is reported, so it does not
        // stay on screen after a failure.
        activity.loadingView.setVisibility(8);
        ResponseHandler.showVolleyError(activity.context, "14_166", volleyError);
    }
}
