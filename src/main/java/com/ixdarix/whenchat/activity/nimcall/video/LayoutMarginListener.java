/*
 * One-shot layout listener that places the small video and the label layout just below the top bar
 * once that bar has been measured.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixdarix.whenchat.utils.DisplayUtils;

class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoConsumeFragment owner;

    LayoutMarginListener(VideoConsumeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the margins are computed only once, on the first
        // layout pass.
        owner.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 初始化小视频布局右上外边距
        owner.smallLayoutParams.rightMargin = DisplayUtils.dp2px(owner.getActivity(), 18.0F);
        // topBound is the measured height of the top bar. For example, a 120 px bar puts both the
        // small video and the labels 120 px down.
        owner.topBound = owner.topLayout.getHeight();
        owner.smallLayoutParams.topMargin = owner.topBound;
        owner.smallContainer.setLayoutParams(owner.smallLayoutParams);

        // Only stored here for later use; it is 90 dp converted to pixels for this screen.
        owner.inputBottomMargin = DisplayUtils.dp2px(owner.getActivity(), 90.0F);

        // 初始化标签布局上方距离
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.labelsLayout.getLayoutParams();
        params.topMargin = owner.topBound;
        owner.labelsLayout.setLayoutParams(params);
    }
}
