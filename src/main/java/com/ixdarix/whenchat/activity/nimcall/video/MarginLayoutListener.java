/*
 * One-shot layout listener. Once the top bar has been measured, it places the small video preview
 * below it with an 18dp right margin. It also stores the top margin and a 90dp input bottom margin
 * on the fragment.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.ViewTreeObserver;

import com.ixdarix.whenchat.utils.DisplayUtils;

class MarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoAcquireFragment owner;

    MarginLayoutListener(VideoAcquireFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so this setup runs for only one layout pass.
        owner.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.previewLayoutParams.rightMargin = DisplayUtils.dp2px(owner.getActivity(), 18f);
        owner.topMargin = owner.topLayout.getHeight();
        owner.previewLayoutParams.topMargin = owner.topMargin;
        owner.smallVideoLayout.setLayoutParams(owner.previewLayoutParams);
        owner.inputBottomMargin = DisplayUtils.dp2px(owner.getActivity(), 90f);
    }
}
