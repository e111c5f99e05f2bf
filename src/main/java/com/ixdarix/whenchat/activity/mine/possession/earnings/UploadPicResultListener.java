package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.view.View;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 上传照片结果监听器
 */
class UploadPicResultListener implements FileUploader.UploadCallback {

    final WithdrawUploadPicActivity activity;

    UploadPicResultListener(WithdrawUploadPicActivity activity) {
        this.activity = activity;
    }

    /**
     * The submit button is made clickable again on every path. The progress container stays
     * visible only on success, where submitWithdraw carries on the flow.
     */
    @Override
    public void onUploadFinished(MessageWrapper result) {
        // A null message means there is no parsed server reply. result.text is shown only if it is
        // not empty.
        if (result.message != null) {
            if (result.message.getCode() == 100) {
                activity.submitWithdraw(result.message.getUrl());
            } else {
                ToastUtils.show(activity.context, result.message.getMessage());
                activity.progressContainer.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isNotEmpty(result.text)) ToastUtils.show(activity.context, result.text);
            activity.progressContainer.setVisibility(View.GONE);
        }
        activity.submitButton.setClickable(true);
    }

}
