/*
 * Each posted run calls showMarquee on AcquireOrderFragment once. Scrolling again needs the
 * runnable to be posted again.
 */
package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that scrolls the marquee by one step.
 */
class MarqueeRunnable implements Runnable {

    final AcquireOrderFragment fragment;

    MarqueeRunnable(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showMarquee();
    }
}
