/*
 * A success callback for one notice send. The shared handler sees the raw bytes first; if it does
 * not take them, they are parsed as a NoticeProtos.LanguageEntry. Every outcome goes through
 * owner.updateDetailAndSend, with status 1 and the parsed reply on success or status 0 on failure,
 * unless the reply's flag hands delivery to owner.sendByNim. The owner's callback then gets one
 * code: -1 on a parse failure, or the server's own code otherwise.
 */
package com.ixdarix.whenchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.RemindNoticeBody;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import noticepack.NoticeProtos;

/**
 * Handles the server reply for sending a notice detail and reports a result code to the owner's
 * callback unless sending was cancelled.
 */
class NoticeSendResponseListener implements Response.Listener<byte[]> {
    private final NoticeSender owner;
    private final boolean sendFlag;
    private final NoticeDetail notice;
    private final NoticeDisplay noticeEntity;
    /**
     * refreshFlag and noticeItem are used only when the reply's flag sends delivery through
     * sendByNim.
     */
    private final boolean refreshFlag;
    private final NoticeMessage noticeItem;

    NoticeSendResponseListener(NoticeSender owner, boolean sendFlag, NoticeDetail notice, NoticeDisplay noticeEntity, boolean refreshFlag, NoticeMessage noticeItem) {
        this.owner = owner;
        this.sendFlag = sendFlag;
        this.notice = notice;
        this.noticeEntity = noticeEntity;
        this.refreshFlag = refreshFlag;
        this.noticeItem = noticeItem;
    }

    @Override
    public void onResponse(byte[] response) {
        // A true return means the shared handler already dealt with the raw response, so the send
        // is recorded as failed and -2 is reported.
        if (ResponseHandler.handleResponse(owner.context, response, "15_100")) {
            owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
            if (owner.callback != null && !owner.cancelled)
                owner.callback.onSendResult(-2, null);
        } else {
            try {
                NoticeProtos.LanguageEntry detailResponse = NoticeProtos.LanguageEntry.parseFrom(response);
                AppLogger.info(detailResponse.toString());
                int code = detailResponse.getCode();
                // Example: code 100 with flag 0 records status 1 and reports 100; code 201 records
                // status 0, saves the tip and reports 201.
                if (100 == code) {
                    int flag = detailResponse.getFlag();
                    // Flag 1 hands delivery to the instant-messaging path; any other flag records
                    // success directly with status 1.
                    if (flag == 1) {
                        // The rest of this send, including the detail update, is left to
                        // sendByNim; the callback below still gets 100 once sendByNim returns.
                        owner.sendByNim(detailResponse, refreshFlag, sendFlag, noticeItem, notice, noticeEntity);
                    } else {
                        owner.updateDetailAndSend(sendFlag, detailResponse, 1, notice, noticeEntity);
                    }
                } else {
                    // Every non-100 code records the detail as failed before the code-specific tip
                    // is shown.
                    owner.updateDetailAndSend(sendFlag, detailResponse, 0, notice, noticeEntity);
                    // 201: receiver is not a friend, 202: sender is blacklisted
                    if (code == 201) {
                        // The tip fills the owner's nickName into the resource's format string.
                        String tipMessage = String.format(owner.context.getString(R.string.wc_notice_not_friend_tips), owner.nickName);
                        RemindNoticeBody tipBody = new RemindNoticeBody(0, tipMessage);
                        // The tip is stored one millisecond after the notice's sort key so it
                        // sorts directly after that notice.
                        owner.saveLocalNotice(tipBody, owner.plusOneMillisecond(notice.sortKey));
                    } else if (code == 202) {
                        String tipMessage = owner.context.getString(R.string.wc_notice_blacklisted_tips);
                        RemindNoticeBody tipBody = new RemindNoticeBody(1, tipMessage);
                        // Both tips are only saved as local notices, with no toast for 201 or 202;
                        // any other code toasts the server's message.
                        owner.saveLocalNotice(tipBody, owner.plusOneMillisecond(notice.sortKey));
                    } else {
                        ToastUtils.show(owner.context, detailResponse.getMessage());
                    }
                }
                // Reached for both success and error codes; the callback gets the server code
                // itself.
                if (owner.callback != null && !owner.cancelled)
                    owner.callback.onSendResult(code, detailResponse);
            } catch (Exception e) {
                // Any exception in the try block lands here, including one thrown by the owner
                // calls after a successful parse.
                e.printStackTrace();
                // Parse failures record a failed send and report -1.
                ResponseHandler.showParseErrorToast(owner.context, "15_100");
                owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
                if (owner.callback != null && !owner.cancelled)
                    owner.callback.onSendResult(-1, null);
            }
        }
    }
}
