/*
 * Finishes the image-upload step of sending a notice. On code 100 it replaces the message body
 * with an ImageNoticeBody holding the uploaded URL and thumbnail, then hands the message to
 * sendToServer. A non-100 code toasts the server message, and a missing result toasts the
 * upload-failure text. Both failures call updateDetailAndSend with null and status 0. Unlike
 * NoticeUploadCallback, it builds the body from position and passes false as sendToServer's first
 * argument.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.notice.ImageNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.ToastUtils;

import message.MessageProtos;

class NoticeImageUploadCallback implements FileUploader.UploadCallback {
    private final NoticeSender owner;
    private final boolean sendFlag;
    private final NoticeDetail notice;
    private final NoticeDisplay noticeEntity;
    private final NoticeMessage noticeItem;
    /**
     * Passed as the first ImageNoticeBody argument, in the place where NoticeUploadCallback passes
     * the message's bodyType.
     */
    private final int position;

    NoticeImageUploadCallback(NoticeSender owner, boolean sendFlag, NoticeDetail notice, NoticeDisplay noticeEntity, NoticeMessage noticeItem, int position) {
        this.owner = owner;
        this.sendFlag = sendFlag;
        this.notice = notice;
        this.noticeEntity = noticeEntity;
        this.noticeItem = noticeItem;
        this.position = position;
    }

    @Override
    public void onUploadFinished(MessageWrapper result) {
        // Both the wrapper and its message are checked, since either being null counts as an
        // upload failure.
        if (result != null && result.message != null) {
            MessageProtos.Message uploadResult = result.message;
            AppLogger.info(uploadResult.toString());
            if (100 == uploadResult.getCode()) {
                noticeItem.body = new ImageNoticeBody(position, uploadResult.getUrl(), uploadResult.getThumbnailUrl());
                owner.sendToServer(false, sendFlag, noticeItem, notice, noticeEntity);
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
