/*
 * Global layout listener that works once. It removes itself first, then uses the measured top bar
 * height as topLimit for the top margins of the small video and the labels. It also stores
 * bottomOffset.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * Once the dialer's call view is laid out: puts the small video and the labels below the top
 * bar and keeps the input above the bottom bar.
 */
class FriendCallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final VideoConsumeFragment fragment;

    FriendCallLayoutListener(VideoConsumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, because global layout fires on every pass and the margin changes below
        // trigger another pass.
        fragment.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.smallLayoutParams.rightMargin = DisplayUtils.dp2px(fragment.getActivity(), 18.0F);
        // Example: a 120 px top bar gives topMargin 120 for both the small video and the labels.
        fragment.topLimit = fragment.topLayout.getHeight();
        fragment.smallLayoutParams.topMargin = fragment.topLimit;
        fragment.smallVideoLayout.setLayoutParams(fragment.smallLayoutParams);
        // 90 dp converted to pixels, for example 270 px at density 3. It is only stored here.
        fragment.bottomOffset = DisplayUtils.dp2px(fragment.getActivity(), 90.0F);
        FrameLayout.LayoutParams labelsParams = (FrameLayout.LayoutParams) fragment.labelsLayout.getLayoutParams();
        labelsParams.topMargin = fragment.topLimit;
        fragment.labelsLayout.setLayoutParams(labelsParams);
    }
}
