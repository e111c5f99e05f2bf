/*
 * Reports the result of sending a notice through the nimlib RequestCallback. Success calls
 * updateDetailAndSend with status 1, while a failure code or an exception calls it with status 0,
 * the same value the upload callbacks pass on failure. The failure code is only logged.
 */
package com.ixdarix.whenchat.activity.notice;

import com.netease.nimlib.sdk.RequestCallback;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.utils.AppLogger;

class SendMessageCallback implements RequestCallback<Void> {
    private final NoticeSender owner;
    private final boolean sendFlag;
    private final NoticeDetail notice;
    private final NoticeDisplay noticeEntity;

    SendMessageCallback(NoticeSender owner, boolean sendFlag, NoticeDetail notice, NoticeDisplay noticeEntity) {
        this.owner = owner;
        this.sendFlag = sendFlag;
        this.notice = notice;
        this.noticeEntity = noticeEntity;
    }

    @Override
    public void onSuccess(Void param) {
        AppLogger.info("sendMessage onSuccess");
        // The null argument and the sendFlag, notice and display objects are passed through
        // unchanged from construction.
        owner.updateDetailAndSend(sendFlag, null, 1, notice, noticeEntity);
    }

    @Override
    public void onFailed(int code) {
        AppLogger.info("sendMessage onFailed code=" + code);
        owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
    }

    @Override
    public void onException(Throwable exception) {
        AppLogger.info("sendMessage onException");
        owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
    }
}
