/*
 * Simulates releasing the translate button by turning the saved touchEvent into ACTION_UP and
 * passing it to translateTouchListener, which runs the same teardown as a real release.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.MotionEvent;

/**
 * 模拟抬起事件任务
 **/
class TranslateTouchRunnable implements Runnable {

    /**
     * 主界面 Fragment
     **/
    private final VideoConsumeFragment fragment;

    /**
     * Construction
     */
    TranslateTouchRunnable(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.touchEvent.setAction(MotionEvent.ACTION_UP);
        this.fragment.translateTouchListener.onTouch(this.fragment.translateButton, this.fragment.touchEvent);
    }

}
