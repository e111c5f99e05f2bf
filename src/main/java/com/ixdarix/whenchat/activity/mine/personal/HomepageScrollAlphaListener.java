package com.ixdarix.whenchat.activity.mine.personal;

import com.handmark.pulltorefresh.library.f_2;

/**
 * Fades the header in as the page scrolls, following the vertical offset t.
 */
class HomepageScrollAlphaListener implements f_2.a_2 {
    final PersonalHomepageActivity activity;

    HomepageScrollAlphaListener(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void a(f_2 refreshView, int l, int t, int oldl, int oldt) {
        //根据Y轴滑动的距离设置透明度
        if (t >= 0 && t <= 10) {
            // 完全透明
            activity.headerView.setAlpha(0);
        } else if (t > 10 && t <= activity.headerHeight) {
            // 设置透明度
            float percent = (float) t / activity.headerHeight; // 滑动距离除以头部高度为透明度百分比
            // Example: with a header height of 200, t = 50 gives an alpha of 0.25.
            activity.headerView.setAlpha(percent);
        } else {
            // 不透明
            activity.headerView.setAlpha(1.0f);
        }
    }
}
