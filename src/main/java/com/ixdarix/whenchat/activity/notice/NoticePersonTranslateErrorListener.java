/*
 * An error callback made per translation request for one chat body, so a failed request resets
 * that body's highlighted flag and refreshes the activity's notice adapter.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;

/**
 * Network failure path for the "15_114" request; it clears the highlight the same way the success
 * listener does.
 */
class NoticePersonTranslateErrorListener implements Response.ErrorListener
{

    final NoticePersonActivity activity;

    final ChatNoticeBody noticeItem;

    NoticePersonTranslateErrorListener(NoticePersonActivity noticePersonActivity, ChatNoticeBody noticeMessage)
    {
        activity = noticePersonActivity;
        noticeItem = noticeMessage;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        // Reset before the error toast so the list stops showing the item as pending even when the
        // request never reached the server.
        noticeItem.highlighted = false;
        // The whole adapter is refreshed, not just this row, so the reset flag shows on screen at
        // once.
        activity.noticeAdapter.refresh();
        // The error is reported under the same request tag that the success path uses.
        ResponseHandler.showVolleyError(activity.context, "15_114", volleyError);
    }
}
