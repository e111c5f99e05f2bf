/*
 * Runs after the fragment's layout pass to place overlay views below topLayout, whose height is
 * known only once it has been measured.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * 界面显示变换监听
 **/
class AcquireLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 主界面 Fragment
     **/
    private final AcquireFragment fragment;

    /**
     * Construction
     */
    AcquireLayoutListener(AcquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this a one-shot listener; without it every later layout pass
        // would reapply the margins.
        this.fragment.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.fragment.smallViewParams.rightMargin = DisplayUtils.dp2px(this.fragment.getActivity(), 18.0F);
        // minTopMargin is topLayout's measured height, used as the top margin of both
        // smallContainer and labelsLayout so both start just below it.
        this.fragment.minTopMargin = this.fragment.topLayout.getHeight();
        this.fragment.smallViewParams.topMargin = this.fragment.minTopMargin;
        this.fragment.smallContainer.setLayoutParams(this.fragment.smallViewParams);
        // inputBottomMargin (90 dp in pixels) is only stored here; this method applies it to no
        // view.
        this.fragment.inputBottomMargin = DisplayUtils.dp2px(this.fragment.getActivity(), 90.0F);
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) this.fragment.labelsLayout.getLayoutParams();
        topParams.topMargin = this.fragment.minTopMargin;
        this.fragment.labelsLayout.setLayoutParams(topParams);
    }

}
