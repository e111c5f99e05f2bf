/*
 * Animation-end listener for ResultAnimView on the large picture screen; its callback takes no
 * action when the animation finishes.
 */
package com.ixdarix.whenchat.activity.notice;

import com.ixdarix.whenchat.view.ResultAnimView;

class LargePictureAnimListener implements ResultAnimView.OnAnimationEndListener {
    private final SingleLargePictureActivity activity;

    LargePictureAnimListener(SingleLargePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd() {

    }
}
