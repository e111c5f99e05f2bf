/*
 * Each posted run calls showTip on AcquireOrderFragment once. The runnable keeps no state of its
 * own.
 */
package com.ixdarix.whenchat.activity.mainframe;

/**
 * Posted runnable that shows the next tip.
 */
class TipRunnable implements Runnable {

    final AcquireOrderFragment fragment;

    TipRunnable(AcquireOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showTip();
    }
}
