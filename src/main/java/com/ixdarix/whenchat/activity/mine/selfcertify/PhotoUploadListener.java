/*
 * Receives the result of uploading the captured certification photo. It hides the loading view and
 * checks the wrapped message. On code 100 it stores the server URL in
 * SelfCertifyActivity.imagePath, marks the certification pending and switches to page 1. A missing
 * message or any other code shows an upload error toast.
 */
package com.ixdarix.whenchat.activity.mine.selfcertify;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import message.MessageProtos;

import java.io.File;

class PhotoUploadListener implements FileUploader.UploadCallback {

   final SelfCertifyActivity activity;

    PhotoUploadListener(SelfCertifyActivity selfCertifyActivity) {
        activity = selfCertifyActivity;
    }

    /**文件上传图片完成回调*/
    @Override
    public void onUploadFinished(MessageWrapper certifywrapper) {
        activity.loadingView.setVisibility(View.GONE);
        // A null wrapper and a wrapper without a message are handled alike, as a failed upload.
        if(null == certifywrapper || null == certifywrapper.message){
            ToastUtils.show(activity.context, activity.getString(R.string.wc_photo_upload_error));
        }else{
            MessageProtos.Message wrapperMsg = certifywrapper.message;
            if (100 == wrapperMsg.getCode()) {
                // The server file path replaces imagePath and certifyPending is set before the
                // waiting page, which submits the certification, is shown.
                activity.imagePath = wrapperMsg.getUrl();
                activity.certifyPending = true;
                // Loading is shown again right after being hidden, so it stays up across
                // showPage(1); the two submit listeners set it back to GONE.
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.showPage(1);
            }else ToastUtils.show(activity.context, activity.getString(R.string.wc_photo_upload_error));
        }
        // The local file behind imageUri is deleted on every path, success or failure, so a retry
        // cannot reuse it.
        FileUtils.deleteRecursively(new File(activity.imageUri.getPath()));
    }
}
