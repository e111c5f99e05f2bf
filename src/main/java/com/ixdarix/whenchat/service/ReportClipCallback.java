package com.ixdarix.whenchat.service;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.io.File;

class ReportClipCallback implements FileUploader.UploadCallback {
    final ChatCallUploadTask task;
    final String sourceDirPath;
    final File zipFile;
    final CallEndInfo call;

    ReportClipCallback(ChatCallUploadTask task, String sourceDirPath, File zipFile, CallEndInfo call) {
        this.task = task;
        this.sourceDirPath = sourceDirPath;
        this.zipFile = zipFile;
        this.call = call;
    }

    @Override
    public void onUploadFinished(MessageWrapper msg) {
        FileUtils.deleteDirectory(sourceDirPath);
        FileUtils.deleteRecursively(zipFile);
        FileUtils.clearSnapshots(task.context);
        if (StringUtils.isNotEmpty(call.reportReason)) {
            task.submitReport(call);
        }
    }
}
