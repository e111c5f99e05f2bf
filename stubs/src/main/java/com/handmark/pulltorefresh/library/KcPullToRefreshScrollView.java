/*
 * Stand-in for the pull-to-refresh scroll view of the Android-PullToRefresh library (the app's
 * KcPullToRefreshScrollView build of PullToRefreshScrollView), which is not available.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ObservableScrollView that refreshes on a pull past its start or end. The content given in
 * the layout goes into the scroll view.
 */
public class KcPullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public KcPullToRefreshScrollView(Context context) {
        super(context);
    }

    public KcPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context, null);
    }

    /** Children inflated from the layout go into the scroll view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        ObservableScrollView scrollView = getRefreshableView();
        if (scrollView == null || child == scrollView) {
            super.addView(child, index, params);
        } else {
            // The index is dropped here, so children go to the end; the library's addView passes
            // it on.
            scrollView.addView(child, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ObservableScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        return content == null || scrollView.getScrollY() + scrollView.getHeight() >= content.getHeight();
    }
}
