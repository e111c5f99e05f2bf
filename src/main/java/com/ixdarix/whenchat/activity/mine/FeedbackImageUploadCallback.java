/*
 * Handles the result of uploading the feedback image at position index. Uploads are chained: on
 * code 100 the returned url is stored on that image and FeedbackActivity.uploadImage is called
 * with index + 1, so images go up one at a time in list order. A missing response or any other
 * code stops the chain, shows a toast and hides the loading view.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.ToastUtils;

import message.MessageProtos;

/**
 * 功能：意见反馈图片上传的回调接口类
 */

class FeedbackImageUploadCallback implements FileUploader.UploadCallback {

    final FeedbackActivity activity;
    final int index;

    FeedbackImageUploadCallback(FeedbackActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onUploadFinished(MessageWrapper messageWrapper) {
        if (messageWrapper == null || messageWrapper.message == null) {
            // index is zero based, so the toast shows a one-based number; for example, index 0 is
            // reported as [1].
            ToastUtils.show(activity.activityContext, activity.getString(R.string.wc_image_upload_exception) + "[" + (index + 1) + "]");
            activity.loadingView.setVisibility(View.GONE);
        } else {
            MessageProtos.Message response = messageWrapper.message;
            if (100 == response.getCode()) {
                // 赋值
                activity.images.get(index).uploadUrl = response.getUrl();
                // 继续上传
                activity.uploadImage(index + 1);
            } else {
                ToastUtils.show(activity.activityContext, response.getMessage());
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

}
