/*
 * Holds a status that the adapter sets through setStatus and applies it each time the footer row
 * is bound. Subclasses supply the layout and three view ids.
 */
package com.ixdarix.whenchat.utils.recyclerviewutil.loadmore;

import android.view.View;

import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;

/**
 * The last row of a list that loads more pages: shows the loading views while a page is on its way
 * and the end view once there are no more pages. Subclasses name the layout and its views.
 */
public abstract class BaseLoadMoreFooter {

    /** Nothing is loading: both views are hidden. */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_END = 2;

    /**
     * Changing it does not redraw; the adapter rebinds the row afterwards to show the new status.
     */
    private int status = STATUS_DEFAULT;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Shows the views of the current status in the footer row.
     */
    public void convert(RecyclerViewHolder holder) {
        // STATUS_LOADING shows the loading view and its progress; STATUS_END shows only the end
        // view.
        showView(holder, getLoadingViewId(), status == STATUS_LOADING);
        showView(holder, getLoadingProgressId(), status == STATUS_LOADING);
        showView(holder, getEndViewId(), status == STATUS_END);
    }

    private void showView(RecyclerViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            // GONE, not INVISIBLE, so hidden views take no space; an id that the layout lacks is
            // skipped.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadingProgressId();

    protected abstract int getEndViewId();
}
