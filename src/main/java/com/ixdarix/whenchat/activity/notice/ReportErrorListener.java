/*
 * Volley error callback for the "15_108" request; it passes the failure and this tag to
 * ResponseHandler with the activity's context.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ReportErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    ReportErrorListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        ResponseHandler.showVolleyError(activity.context, "15_108", volleyError);
    }
}
