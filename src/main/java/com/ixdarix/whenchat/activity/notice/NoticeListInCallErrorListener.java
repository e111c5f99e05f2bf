/*
 * An error callback made for one translation request. It holds the message body and the list entry
 * that request was for, so a failure updates exactly that row in the in-call view's list.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;

/**
 * When a translation request fails, clears the pending flag and redraws that row before reporting
 * the error.
 */
class NoticeListInCallErrorListener implements Response.ErrorListener {
    final NoticeListInCallView view;
    final ChatNoticeBody content;
    final NoticeDetail detail;

    NoticeListInCallErrorListener(NoticeListInCallView view, ChatNoticeBody content, NoticeDetail detail) {
        this.view = view;
        this.content = content;
        this.detail = detail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing highlighted stops the translating animation in the other-side row.
        this.content.highlighted = false;
        // Only this entry is redrawn, through the view's message list and adapter, rather than
        // notifying the whole list.
        this.view.messageAdapter.refreshItem(this.view.messageList, detail);
        ResponseHandler.showVolleyError(this.view.context, "15_114", error);
    }
}
