/*
 * Measures the window's visible display frame on each layout change and keeps the tallest frame
 * height seen in the activity's unusedCount. Whenever the current frame is shorter than that
 * maximum, it copies bodyView's height into keyboardHeight.
 */
package com.ixdarix.whenchat.activity.notice;

import android.graphics.Rect;
import android.view.View;

import com.ixdarix.whenchat.utils.AppLogger;

class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    final NoticePersonActivity activity;

    KeyboardLayoutListener(NoticePersonActivity noticePersonActivity) {
        this.activity = noticePersonActivity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        Rect r = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(r);
        // unusedCount only grows: with 1800 stored and a frame of 1000 it stays 1800, and the
        // check below then records keyboardHeight.
        activity.unusedCount = activity.unusedCount > r
                .height() ? activity.unusedCount : r.height();
        int heightDiff = r.height();

        int bodyHeightKeyboadVisible = activity.bodyView.getHeight();
        // Zero heights are skipped, so keyboardHeight is never set to 0.
        if (heightDiff > 0 && bodyHeightKeyboadVisible > 0
                && heightDiff < activity.unusedCount) {
            activity.keyboardHeight = bodyHeightKeyboadVisible;
            AppLogger
                    .info("bodyHeightKeyboadVisible="
                            + activity.keyboardHeight);
        }

    }
}
