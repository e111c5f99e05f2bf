package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;

/**
 * 上传完成回调（不处理结果）
 **/
class YellowClipCallback implements FileUploader.UploadCallback {

    /**
     * 主界面 Activity
     **/
    private final FriendCallEndActivity activity;

    /**
     * Construction
     */
    YellowClipCallback(FriendCallEndActivity activity) {
        // Kept for the constructor signature only; onUploadFinished ignores both the activity and the
        // upload result.
        this.activity = activity;
    }

    @Override
    public void onUploadFinished(MessageWrapper messageWrapper) {

    }

}
