/*
 * Handles the setup screen's clear-chat-log click by asking NoticeManager to clear all notices,
 * passing true, then toasting a confirmation as soon as that call returns.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 清空聊天记录监听器。
 */
class ChatLogClearListener implements View.OnClickListener {
    final SetupActivity activity;

    ChatLogClearListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeManager.getInstance(activity.context).clearAllNotices(true);
        ToastUtils.show(activity.context, R.string.wc_chat_log_cleared);
    }
}
