package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that shows the next tip.
 */
class TipRunnable implements Runnable {

    final AcquireOrderFragment mainFrame;

    TipRunnable(AcquireOrderFragment mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        this.mainFrame.showTip();
    }
}
