/*
 * Runs on the UI thread once CacheClearTask finishes, showing a cleared toast and resetting the
 * setup screen's cache-size label; it reaches the activity through the task's owner.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 缓存清理完成通知。
 */
class CacheClearedNotifier implements Runnable {
    final CacheClearTask clearTask;

    CacheClearedNotifier(CacheClearTask clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public void run() {
        ToastUtils.show(clearTask.owner.activity.context, R.string.wc_cache_cleared);
        clearTask.owner.activity.cacheSizeText.setText("0.00MB");
    }
}
