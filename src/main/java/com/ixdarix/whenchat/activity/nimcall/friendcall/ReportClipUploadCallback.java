/*
 * Finishes the report of a friend call once its clip is uploaded. The URL returned by the upload
 * is stored on FriendCallEndActivity, and then sendReport is called with a code chosen from
 * callEndInfo.callRole.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;

/**
 * After the upload, keeps the returned content and sends the report by role.
 */
class ReportClipUploadCallback implements FileUploader.UploadCallback {

    private final FriendCallEndActivity activity;

    ReportClipUploadCallback(FriendCallEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadFinished(MessageWrapper messageWrapper) {
        // A failure to read the content leaves reportClipUrl unset but still goes on to the request.
        try {
            // A null wrapper or message throws here; the exception is caught just below, so
            // reportClipUrl keeps its previous value.
            activity.reportClipUrl = messageWrapper.message.getUrl();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Dialer maps to 0 and Picker to 1; any other role sends no request.
        if ("Dialer".equals(activity.callEndInfo.callRole)) {
            activity.sendReport(0);
        } else if ("Picker".equals(activity.callEndInfo.callRole)) {
            activity.sendReport(1);
        }
    }
}
