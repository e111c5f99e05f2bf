/*
 * RxJava mapping step that compresses a list of image paths with Luban, using the task's
 * application context. It returns the compressed files synchronously on the calling scheduler.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Function;
import top.zibin.luban.Luban;

class CompressFunction implements Function<List<String>, List<File>> {
    final ReleaseDynamicTask task;

    CompressFunction(ReleaseDynamicTask task) {
        this.task = task;
    }

    @Override
    public List<File> apply(List<String> paths) throws Exception {
        return Luban.with(task.context).load(paths).get();
    }
}
