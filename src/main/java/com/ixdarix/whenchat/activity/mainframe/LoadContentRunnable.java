package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that scrolls the marquee by one step.
 */
class LoadContentRunnable implements Runnable {

    final AcquireOrderFragment mainFrame;

    LoadContentRunnable(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        this.mainFrame.showMarquee();
    }
}
