/*
 * Handles the server reply to an update of one in-call notice item. The shared handler deals with
 * the reply first, and only otherwise is it parsed as a NoticeItemUpdate result. On code 100 the
 * result updates the person body in memory and may persist the detail; any other code shows the
 * server message.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import noticeproto.NoticeItemUpdate;

class NoticeListInCallResponseListener implements Response.Listener<byte[]> {

    final NoticeListInCallView view;

    final ChatNoticeBody person;
    final NoticeDetail detail;

    NoticeListInCallResponseListener(NoticeListInCallView view, ChatNoticeBody person, NoticeDetail detail) {
        this.view = view;
        this.person = person;
        this.detail = detail;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Cleared first, so the highlight goes away whatever the outcome, including parse
        // failures.
        this.person.highlighted = false;
        // When handleResponse returns true, the reply was already dealt with under code 15_114 and
        // parsing is skipped.
        boolean handled = ResponseHandler.handleResponse(this.view.context, bytes, "15_114");
        if (!handled) {
            try {
                NoticeItemUpdate.Result response = NoticeItemUpdate.Result.parseFrom(bytes);
                AppLogger.info(response.toString());
                if (100 == response.getCode()) {
                    this.person.status = 1;
                    // The returned content becomes the body's sender alongside status 1; the
                    // detail object is what gets saved, since it holds this body.
                    this.person.sender = response.getContent();
                    if (view.friendState == 1) {
                        // Only persisted in friendState 1; in other modes the change stays in
                        // memory only.
                        NoticeManager.getInstance(view.context).updateNotice(detail, true);
                    }
                } else {
                    ToastUtils.show(view.context, response.getMessage());
                }
            } catch (Exception ex) {
                // A reply that cannot be parsed shows the shared parse-error toast under the same
                // 15_114 code.
                ex.printStackTrace();
                ResponseHandler.showParseErrorToast(view.context, "15_114");
            }
        }

        // Runs on every path, so the item is redrawn even after errors, which shows the cleared
        // highlight.
        this.view.messageAdapter.refreshItem(this.view.messageList, detail);
    }
}
