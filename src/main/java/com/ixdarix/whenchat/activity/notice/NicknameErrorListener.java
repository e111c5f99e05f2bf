/*
 * Volley error callback for the "15_109" request from NoticePersonActivity; ResponseHandler shows
 * the error with the activity's context and this tag.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;

class NicknameErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    NicknameErrorListener(NoticePersonActivity noticePersonActivity)
    {
        activity = noticePersonActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        ResponseHandler.showVolleyError(activity.context, "15_109", volleyError);
    }
}
