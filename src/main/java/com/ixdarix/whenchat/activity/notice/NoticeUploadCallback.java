/*
 * Completes an upload for a notice message. On code 100 the body becomes an ImageNoticeBody built
 * from the message's own bodyType, the uploaded URL and the thumbnail, and sendToServer is called
 * with true as its first argument. A failed code toasts the server message, while a null result or
 * message toasts the upload-failure string. Each failure calls updateDetailAndSend with null and
 * status 0.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.ToastUtils;

import message.MessageProtos;

class NoticeUploadCallback implements FileUploader.UploadCallback {
    private final NoticeSender owner;
    private final boolean sendFlag;
    private final NoticeDetail notice;
    private final NoticeDisplay noticeEntity;
    private final NoticeMessage noticeItem;

    NoticeUploadCallback(NoticeSender owner, boolean sendFlag, NoticeDetail notice, NoticeDisplay noticeEntity, NoticeMessage noticeItem) {
        this.owner = owner;
        this.sendFlag = sendFlag;
        this.notice = notice;
        this.noticeEntity = noticeEntity;
        this.noticeItem = noticeItem;
    }

    @Override
    public void onUploadFinished(MessageWrapper result) {
        if (result != null && result.message != null) {
            MessageProtos.Message uploadResult = result.message;
            if (100 == uploadResult.getCode()) {
                // The body is replaced before sendToServer runs, so the message sent carries the
                // uploaded URLs instead of the body it held before.
                noticeItem.body = new ImageNoticeBody(noticeItem.bodyType, uploadResult.getUrl(), uploadResult.getThumbnailUrl());
                owner.sendToServer(true, sendFlag, noticeItem, notice, noticeEntity);
            } else {
                ToastUtils.show(owner.context, uploadResult.getMessage());
                owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
            }
        } else {
            ToastUtils.show(owner.context, R.string.wc_image_upload_exception);
            owner.updateDetailAndSend(sendFlag, null, 0, notice, noticeEntity);
        }
    }
}
