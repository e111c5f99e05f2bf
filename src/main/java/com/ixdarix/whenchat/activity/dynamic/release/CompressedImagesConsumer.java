package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;

import java.io.File;
import java.util.List;

/**
 * Passes the compressed files from the Rx chain on to the upload step.
 */
class CompressedImagesConsumer implements h.a.f.g_2<List<File>> {
    final ReleaseDynamicTask task;
    final DynamicInfo info;

    CompressedImagesConsumer(ReleaseDynamicTask task, DynamicInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void a(List<File> files) throws Exception {
        task.uploadImages(info, files);
    }
}
