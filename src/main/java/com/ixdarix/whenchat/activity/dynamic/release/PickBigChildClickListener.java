/*
 * Child-click handler for the big image picker's list: a tap on the large image toggles the
 * screen's menu, and taps on other children are ignored.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class PickBigChildClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    final PickBigImageActivity activity;

    PickBigChildClickListener(PickBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter p, View view, int pos) {
        // The adapter and the position are not used; only the view id decides.
        int id = view.getId();
        if (id == R.id.ivPickBigImage) {
            //切换菜单显示
            activity.toggleMenuVisibility();
        }
        // Always returns false, leaving the click unconsumed even when the menu was toggled.
        return false;
    }
}
