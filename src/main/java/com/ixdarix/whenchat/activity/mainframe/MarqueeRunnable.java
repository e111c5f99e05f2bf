package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that scrolls the marquee by one step.
 */
class MarqueeRunnable implements Runnable {

    final AcquireOrderFragment mainFrame;

    MarqueeRunnable(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        this.mainFrame.showMarquee();
    }
}
