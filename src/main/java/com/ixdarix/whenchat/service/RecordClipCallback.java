package com.ixdarix.whenchat.service;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.File;

class RecordClipCallback implements FileUploader.UploadCallback {


    final ChatCallUploadTask task;
    final CallEndInfo call;

    RecordClipCallback(ChatCallUploadTask task, CallEndInfo call) {
        this.task = task;
        this.call = call;
    }


    @Override
    public void onUploadFinished(MessageWrapper msg) {
        try {
            String thumbUrl = msg.message.getUrl();
            call.thumbUrl = thumbUrl;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            task.uploadReportZip(call);
            if (StringUtils.isNotEmpty(call.thumbUrl)) {
                FileUtils.deleteRecursively(new File(call.thumbUrl));
            }
            if ("Dialer".equals(call.callRole)) {
                task.submitDialerEvaluate(call);
            } else if ("Picker".equals(call.callRole)){
                task.submitPickerEvaluate(call);
            }
        }
    }
}
