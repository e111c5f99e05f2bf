/*
 * A click listener with an empty body, used as the cancel button of MainMaleFragment's location
 * dialog. The stored fragment is never read.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.view.View;

/** 定位权限弹窗-取消 */
class NoOpClickListener implements View.OnClickListener {
    final MainMaleFragment fragment;

    NoOpClickListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
