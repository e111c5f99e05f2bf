/*
 * Closes FeedbackActivity once the result animation started by FeedbackSubmitListener has
 * finished, reaching the activity through that listener.
 */
package com.ixdarix.whenchat.activity.mine;

import com.ixdarix.whenchat.view.ResultAnimView;

class FeedbackFinishListener implements ResultAnimView.OnAnimationEndListener {

    final FeedbackSubmitListener parent;

    FeedbackFinishListener(FeedbackSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd() {
        parent.activity.finish();
    }
}
