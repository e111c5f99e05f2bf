package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;

/**
 * 上传完成后保存返回内容并继续上传
 **/
class CallRecordCallback implements FileUploader.UploadCallback {

    /**
     * 主界面 Activity
     **/
    private final FriendCallEndActivity activity;

    /**
     * Construction
     */
    CallRecordCallback(FriendCallEndActivity activity) {
        this.activity = activity;
    }

    /**
     * The report clip is uploaded in the finally block, so it runs even when reading the content
     * fails; recordUrl then keeps its earlier value.
     */
    @Override
    public void onUploadFinished(MessageWrapper messageWrapper) {
        try {
            this.activity.recordUrl = messageWrapper.message.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.uploadReportClip();
        }
    }

}
