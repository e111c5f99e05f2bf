package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that shows the next tip.
 */
class RefreshContentRunnable implements Runnable {

    final AcquireOrderFragment mainFrame;

    RefreshContentRunnable(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        this.mainFrame.showTip();
    }
}
