/*
 * Runnable that scrolls the activity's notice list to its last item, unless the two
 * position-minus-offset values it was built with are equal.
 */
package com.ixdarix.whenchat.activity.notice;

class DeferredScrollTask implements Runnable {

    final NoticeListScroller outer;
    final int firstPos;
    final int firstOffset;
    final int lastPos;
    final int lastOffset;

    DeferredScrollTask(NoticeListScroller noticeListScroller, int firstPos, int firstOffset, int lastPos, int lastOffset) {
        this.outer = noticeListScroller;
        this.firstPos = firstPos;
        this.firstOffset = firstOffset;
        this.lastPos = lastPos;
        this.lastOffset = lastOffset;
    }

    @Override
    public void run() {
        // For example firstPos 5, firstOffset 2, lastPos 7 and lastOffset 4 give 3 on both sides,
        // so no scroll happens.
        if (this.firstPos - this.firstOffset == this.lastPos - this.lastOffset) {
            return;
        }
        outer.activity.recyclerView.scrollToPosition(outer.activity.notices.size() - 1);
    }
}
