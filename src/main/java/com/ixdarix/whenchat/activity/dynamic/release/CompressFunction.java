package com.ixdarix.whenchat.activity.dynamic.release;

import java.io.File;
import java.util.List;

/**
 * Compresses every path and returns the files in the same call.
 */
class CompressFunction implements h.a.f.h_2<List<String>, List<File>> {
    final ReleaseDynamicTask task;

    CompressFunction(ReleaseDynamicTask task) {
        this.task = task;
    }

    @Override
    public List<File> a(List<String> paths) throws Exception {
        return top.zibin.luban.f_2.a(task.context).a(paths).b();
    }
}
