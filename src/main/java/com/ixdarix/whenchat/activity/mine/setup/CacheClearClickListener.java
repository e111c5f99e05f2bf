/*
 * Confirms cache clearing from SetupActivity's dialog. The cache size text shows a clearing
 * message, and a new thread runs CacheClearTask, which gets this listener and through it the
 * activity.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.ixdarix.whenchat.R;

class CacheClearClickListener implements View.OnClickListener {
    final SetupActivity activity;

    CacheClearClickListener(SetupActivity setupActivity) {
        activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        /*清理缓存目录*/
        activity.cacheSizeText.setText(R.string.wc_clearing_the_cache);
        Thread clearCacheThread = new Thread(new CacheClearTask(this));
        clearCacheThread.start();//启动清理缓存线程
    }
}
