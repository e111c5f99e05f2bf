package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class PickBigLongClickListener implements BaseRecyclerAdapter.OnItemLongClickListener {
    final PickBigImageActivity activity;

    PickBigLongClickListener(PickBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter p, View view, int pos) {
        int id = view.getId();
        if (id == R.id.ivPickBigImage) {
            //切换菜单显示
            activity.toggleMenuVisibility();
        }
        // Always returns false, leaving the long press unconsumed even when the menu was toggled.
        return false;
    }
}
