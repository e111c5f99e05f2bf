/*
 * Volley error callback for the "14_135" request made from NoticePersonActivity; it passes the
 * failure to ResponseHandler with the activity's context and that same tag.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class ActionErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    ActionErrorListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        ResponseHandler.showVolleyError(activity.context, "14_135", volleyError);
    }
}
