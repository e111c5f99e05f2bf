/*
 * MainMaleFragment.showNextTip posts this runnable after 3000 ms. Each run shows the next tip,
 * which posts a new instance until the list is used up.
 */
package com.ixdarix.whenchat.activity.mainframe;

/** 轮播 */
class TipRotationRunnable implements Runnable {
    final MainMaleFragment fragment;

    TipRotationRunnable(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNextTip();
    }
}
