/*
 * Hides VideoConsumeFragment's input area on a touch-down in the in-call notice list, except while
 * isClickLocked is set during a press-to-talk translation, so the input stays up until the button
 * is released.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;

/**
 * 消息列表关闭响应处理器
 **/
class InCallDismissCallback implements NoticeListInCallView.DismissCallback {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    InCallDismissCallback(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        if (!this.fragment.isClickLocked) {
            this.fragment.setInputVisible(false);
        }
    }

}
