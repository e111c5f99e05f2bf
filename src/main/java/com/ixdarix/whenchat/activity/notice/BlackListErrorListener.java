/*
 * Volley error callback for the "15_112" request made from NoticePersonActivity; ResponseHandler
 * reports the failure using the activity's context and this tag.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class BlackListErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    BlackListErrorListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        ResponseHandler.showVolleyError(activity.context, "15_112", volleyError);
    }
}
