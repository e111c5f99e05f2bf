/*
 * Holds the release screen so that the later hide can reach its location hint; because it touches
 * a view, it must run on the main thread.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

/**
 * Posted to hide the location hint later; INVISIBLE keeps its layout space.
 */
class HideLocationHintRunnable implements Runnable {
    final ReleaseDynamicActivity activity;

    HideLocationHintRunnable(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.locationHintText.setVisibility(View.INVISIBLE);
    }
}
