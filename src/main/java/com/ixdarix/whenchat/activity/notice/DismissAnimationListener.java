/*
 * Drives the dismissState of NoticePersonMoreDialog from its hide animation. The state is 0 while
 * the animation runs, so further dismiss calls do nothing. At the end it becomes 1, so the final
 * dismiss really closes the dialog.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final NoticePersonMoreDialog dialog;

    DismissAnimationListener(NoticePersonMoreDialog noticePersonMoreDialog) {
        this.dialog = noticePersonMoreDialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.dialog.dismissState = 0;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dialog.dismissState = 1;
        this.dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
