/*
 * Tells the view's dismissCallback when a touch goes down, then returns false so the touch is not
 * consumed and the touched view still handles it.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.MotionEvent;
import android.view.View;

class NoticeTouchListener implements View.OnTouchListener {
    final NoticeListInCallView view;

    NoticeTouchListener(NoticeListInCallView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.dismissCallback != null) {
                view.dismissCallback.onTouchDown();
            }
        }
        return false;
    }
}
