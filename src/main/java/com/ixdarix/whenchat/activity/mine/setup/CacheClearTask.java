/*
 * Clears cached data for the setup screen's clear-cache action. It first wipes stored notices,
 * then clears either the chat database or the dynamic cache depending on a stored preference, and
 * then recursively deletes the external cache directory. Finally it posts CacheClearedNotifier to
 * the UI thread.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.c.notice.DynamicCache;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;

/**
 * 缓存清理任务。
 */
class CacheClearTask implements Runnable {
    final CacheClearClickListener owner;

    CacheClearTask(CacheClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 清除通知、聊天等信息
        NoticeManager.getInstance(owner.activity.context).clearNotices();
        // A stored genderKey value of exactly 2 clears the chat database; any other value clears
        // the dynamic cache instead.
        if (PreferenceUtils.getInt(owner.activity.context, PrefKeys.genderKey) == 2) {
            NoticeManager.getInstance(owner.activity.context).clearChatDatabase();
        } else {
            // 清除动态
            DynamicCache.getInstance(owner.activity.context).clearAll();
        }
        // 清除临时文件
        FileUtils.deleteRecursively(owner.activity.getExternalCacheDir().getAbsoluteFile());
        // This is posted last, so the toast and the "0.00MB" label appear only after every
        // deletion above has returned.
        owner.activity.runOnUiThread(new CacheClearedNotifier(this));
    }
}
