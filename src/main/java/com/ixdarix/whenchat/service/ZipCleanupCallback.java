package com.ixdarix.whenchat.service;

import com.ixdarix.whenchat.entity.MessageWrapper;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

class ZipCleanupCallback implements FileUploader.UploadCallback {

    final ChatCallUploadTask task;
    final String sourceDirPath;
    final File zipFile;

    ZipCleanupCallback(ChatCallUploadTask task, String sourceDirPath, File zipFile) {
        this.task = task;
        this.sourceDirPath = sourceDirPath;
        this.zipFile = zipFile;
    }

    @Override
    public void onUploadFinished(MessageWrapper msg) {
        FileUtils.deleteDirectory(sourceDirPath);
        FileUtils.deleteRecursively(zipFile);
    }
}
