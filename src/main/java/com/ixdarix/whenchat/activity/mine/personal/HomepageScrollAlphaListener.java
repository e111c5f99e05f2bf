/*
 * Fades the homepage title bar in as the scroll view moves down, using only the vertical offset t.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.handmark.pulltorefresh.library.ObservableScrollView;

class HomepageScrollAlphaListener implements ObservableScrollView.ScrollViewListener {
    final PersonalHomepageActivity activity;

    HomepageScrollAlphaListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void onScrollChanged(ObservableScrollView refreshView, int l, int t, int oldl, int oldt) {
        //根据Y轴滑动的距离设置透明度
        if (t >= 0 && t <= 10) {
            // 完全透明
            activity.titleBarView.setAlpha(0);
        } else if (t > 10 && t <= activity.titleBarHeight) {
            // 设置透明度
            float percent = (float) t / activity.titleBarHeight; // 滑动距离除以头部高度为透明度百分比
            // With titleBarHeight 200 and t 50, the alpha is 0.25. A negative t falls to the else
            // branch and shows the bar fully.
            activity.titleBarView.setAlpha(percent);
        } else {
            // 不透明
            activity.titleBarView.setAlpha(1.0f);
        }
    }
}
