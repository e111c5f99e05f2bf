/*
 * Posted to the UI thread by DownloadThread when downloading or installing the package fails,
 * showing an error toast through the thread context's application context.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 下载异常提示。
 */
class DownloadErrorNotifier implements Runnable {
    final DownloadThread task;

    DownloadErrorNotifier(DownloadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.context.getApplicationContext(), R.string.wc_installation_package_download_exception);
    }
}
