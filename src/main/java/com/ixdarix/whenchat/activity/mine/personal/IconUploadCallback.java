/*
 * Handles the end of an icon file upload. A reply with code 100 that carries both a full URL and a
 * thumbnail URL moves on to submitting the icon change through the activity; every other outcome
 * shows a toast and hides the loading view.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import message.MessageProtos;

/**
 * description: 头像上传回调
 */
class IconUploadCallback implements FileUploader.UploadCallback {

    final UserIconModifyActivity activity;

    IconUploadCallback(UserIconModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFinished(MessageWrapper resp) {
        // A null wrapper or message is treated as a failed upload, distinct from a reply with an
        // error code.
        if (resp != null && resp.message != null) {
            MessageProtos.Message response = resp.message;
            if (100 == response.getCode()) {
                // Either URL being empty counts as a bad reply, since submitIcon takes both.
                if (StringUtils.isAnyEmpty(response.getThumbnailUrl(), response.getUrl())) {
                    ToastUtils.show(activity.context, R.string.wc_response_parameter_error);
                    activity.loadingView.setVisibility(View.GONE);
                } else {
                    // The loading view stays visible here, because the submission continues the
                    // same operation and its listeners hide it.
                    activity.submitIcon(response.getUrl(), response.getThumbnailUrl());
                }
            } else {
                ToastUtils.show(activity.context, response.getMessage());
                activity.loadingView.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(activity.context, R.string.wc_image_upload_exception);
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
