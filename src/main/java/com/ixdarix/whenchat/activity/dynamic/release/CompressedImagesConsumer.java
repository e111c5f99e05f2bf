/*
 * Last step of the compression chain. It receives the compressed files on the main thread and
 * passes them, with the same DynamicInfo, to the task's uploadImages.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;

class CompressedImagesConsumer implements Consumer<List<File>> {
    final ReleaseDynamicTask task;
    final DynamicInfo info;

    CompressedImagesConsumer(ReleaseDynamicTask task, DynamicInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void accept(List<File> files) throws Exception {
        task.uploadImages(info, files);
    }
}
