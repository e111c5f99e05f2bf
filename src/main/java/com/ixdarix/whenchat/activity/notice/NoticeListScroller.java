/*
 * Each layout change of the watched view hands a DeferredScrollTask to that view's message queue.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

/**
 * Watches the chat list's refresh layout; when its height changes (the keyboard or the emoji panel
 * opens or closes) the list is scrolled to the newest notice after the layout pass.
 */
class NoticeListScroller implements View.OnLayoutChangeListener {

    final NoticePersonActivity activity;

    NoticeListScroller(NoticePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The task gets this listener and the new and old bottom and top edges, in that order.
        v.post(new DeferredScrollTask(this, bottom, top, oldBottom, oldTop));
    }
}
