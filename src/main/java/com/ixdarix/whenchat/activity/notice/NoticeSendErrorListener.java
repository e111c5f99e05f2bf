/*
 * Built by the owner for each send, holding that send's flags and entities, so the failure is
 * recorded against the right notice, the same way the response listener records a failed parse.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;

/**
 * Network error for the notice detail request: records a failed send and reports -3 to the
 * callback unless cancelled.
 */
class NoticeSendErrorListener implements Response.ErrorListener {
    private final NoticeSender owner;
    private final boolean sendFlag;
    private final NoticeDetail notice;
    private final NoticeDisplay noticeEntity;

    NoticeSendErrorListener(NoticeSender owner, boolean sendFlag, NoticeDetail notice, NoticeDisplay noticeEntity) {
        this.owner = owner;
        this.sendFlag = sendFlag;
        this.notice = notice;
        this.noticeEntity = noticeEntity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ResponseHandler.showVolleyError(owner.context, "15_100", volleyError);
        // Status 0 with no response marks the notice as not sent.
        owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
        // Nothing is reported when no callback is set or the owner's cancelled flag is on, but the
        // detail is updated either way. The code -3 marks a network failure, apart from the
        // response listener's -2 and -1.
        if (owner.callback != null && !owner.cancelled)
            owner.callback.onSendResult(-3, null);
    }
}
