/*
 * Supplies BaseLoadMoreFooter with the layout and view ids for the browse list's footer, which
 * shows a loading state and an end state.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.loadmore;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.recyclerviewutil.loadmore.BaseLoadMoreFooter;

/**
 * 滚动加载更多
 */

public class LoadMoreFooter extends BaseLoadMoreFooter {

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_browse_list_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.layout_loading;
    }

    @Override
    protected int getLoadingProgressId() {
        // Same id as getLoadingViewId, so both lookups resolve to one view.
        return R.id.layout_loading;
    }

    @Override
    protected int getEndViewId() {
        return R.id.layout_load_end;
    }
}
