/*
 * Maps adapter positions to row types, creates and binds holders for each type and routes row
 * clicks to the listeners. Paging runs as a loop: a scroll listener sees the last data row come
 * into view, sets loading and calls onLoadMore. The caller then answers with loadMoreComplete,
 * loadMoreFail or loadMoreEnd, which reset the flags and the footer status. Header, footer and
 * empty rows reuse one layout each for the adapter's whole life instead of inflating. The four
 * paging flags together decide whether the load-more row exists and whether another page is asked
 * for.
 */
package com.ixdarix.whenchat.utils.recyclerviewutil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdarix.whenchat.utils.recyclerviewutil.loadmore.BaseLoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for lists whose rows all use one layout. Subclasses bind a row in convert.
 * The rows are, in order: the header views (one row), the data rows, the footer views (one row)
 * and the load-more footer; an empty view, if set, replaces them all while the data is empty.
 * Positions given to the listeners are data positions, without the header row.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /** setLoadAnimation type: data rows slide in from the left the first time they show. */
    public static final int SLIDE_IN_LEFT = 4;

    /**
     * Data rows use type 0, so these values only need to differ from it and from each other.
     */
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    /**
     * Null until the first holder is created or bindToRecyclerView runs.
     */
    protected Context mContext;

    private final int layoutResId;
    /**
     * Never null, because both constructors and setNewData turn null into a new list. The caller's
     * list is kept as given, so its later changes show after a notify.
     */
    private List<T> data;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    OnItemChildClickListener childClickListener;

    private OnLoadMoreListener loadMoreListener;
    private BaseLoadMoreFooter loadMoreFooter;
    private RecyclerView loadMoreRecyclerView;
    private boolean loadMoreEnable = false;
    /** False once loadMoreEnd says there are no more pages. */
    private boolean nextLoadEnable = true;
    /**
     * Set by loadMoreEnd; true removes the load-more row after the last page instead of showing
     * the end view.
     */
    private boolean loadMoreEndGone = false;
    /**
     * True from the moment the end is reached until complete, fail or end; meanwhile it blocks a
     * second request.
     */
    private boolean loading = false;

    private int loadAnimation = 0;
    /**
     * Highest layout position animated so far; -1 lets position 0 animate too.
     */
    private int lastAnimatedPosition = -1;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one data row.
     */
    protected abstract void convert(VH holder, T item);

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        // With one header row, 5 items, a footer row and paging on, the count is 1 + 5 + 1 + 1 =
        // 8.
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        // With a header and 5 items, position 0 gives index -1 (header) and 1..5 give data.
        // Position 6 gives index 0 after subtracting 5: the footer if there is one, else the
        // loading row.
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < data.size()) {
            return 0;
        }
        index -= data.size();
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // A view can have only one parent, so it is taken from the old holder's place
                // before a new holder wraps it.
                return createHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createHolder(detach(emptyLayout));
            case LOADING_VIEW:
                // getLoadMoreViewCount counts this row only when a footer is set, so
                // loadMoreFooter is not null here.
                return createHolder(LayoutInflater.from(mContext).inflate(loadMoreFooter.getLayoutId(), parent, false));
            default:
                final VH holder = createHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
                // Lets the holder's child click handlers reach the listener and the header count.
                holder.adapter = this;
                bindRowClicks(holder);
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Turns the layout position into a data index: with a header, position 3 is item
                // 2.
                convert(holder, data.get(position - getHeaderLayoutCount()));
                break;
            case LOADING_VIEW:
                loadMoreFooter.convert(holder);
                break;
            // Header, footer and empty rows are the caller's own views and need no binding.
            default:
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // Only data rows past the last animated position slide in, so scrolling back up does not
        // replay the animation.
        if (loadAnimation == SLIDE_IN_LEFT && holder.getItemViewType() == 0
                && holder.getLayoutPosition() > lastAnimatedPosition) {
            // Starts one root-view width to the left and moves to 0 in 300 ms.
            ObjectAnimator.ofFloat(holder.itemView, "translationX",
                    -holder.itemView.getRootView().getWidth(), 0).setDuration(300).start();
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    /**
     * All rows use RecyclerViewHolder, so VH is RecyclerViewHolder itself.
     */
    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        return (VH) new RecyclerViewHolder(view);
    }

    /**
     * A header, footer or empty row is one view for the adapter's whole life; a holder created
     * again for it takes it over from the old one.
     */
    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindRowClicks(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is worked out at click time, so it stays right after inserts;
                    // with a header, the first item is 0.
                    itemClickListener.onItemClick(BaseRecyclerAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener, false leaves the press unconsumed.
                return itemLongClickListener != null && itemLongClickListener.onItemLongClick(
                        BaseRecyclerAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }

    public T getItem(int position) {
        // Positions out of range give null instead of an exception.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows a new list (null means an empty one) and opens paging again.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // Only when paging is set up: this reopens paging after an earlier loadMoreEnd, so the new
        // list can page again.
        if (loadMoreListener != null) {
            loadMoreEnable = true;
            nextLoadEnable = true;
            loading = false;
            setFooterStatus(BaseLoadMoreFooter.STATUS_DEFAULT);
        }
        // The new rows may slide in again from the top.
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Adds one item at the end of the list. */
    public void addData(T item) {
        // Read before the add, because afterwards the data is no longer empty and the empty row
        // cannot be detected.
        boolean wasEmpty = isEmptyViewShown();
        data.add(item);
        if (wasEmpty) {
            // The empty view's one row becomes the item's row: nothing is inserted.
            notifyDataSetChanged();
        } else {
            // After the add, 5 items and a header give position 4 + 1 = 5.
            notifyItemInserted(data.size() - 1 + getHeaderLayoutCount());
        }
    }

    /** Shows that the item at the position left the data (its caller has removed it). */
    public void removeItem(int position) {
        // With a header, data index 0 is notified as position 1.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    /**
     * All header views share the first row, in the order added.
     */
    public int getHeaderLayoutCount() {
        // Three header views still make one row, so the count is only ever 0 or 1.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            // Made lazily from the first view's context; later views join the same layout.
            headerLayout = createRowLayout(header.getContext());
        }
        headerLayout.addView(header);
        // A full refresh, since the header row count may change from 0 to 1.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = createRowLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout createRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The view fills the list while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only one empty view at a time: a new one replaces the old.
        emptyLayout.removeAllViews();
        emptyLayout.addView(detach(emptyView));
        notifyDataSetChanged();
    }

    private boolean isEmptyViewShown() {
        // Headers and footers do not keep it away; only a set view and empty data matter.
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    public void setLoadAnimation(int type) {
        // Only SLIDE_IN_LEFT has an effect; any other value means no animation.
        loadAnimation = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Asks the listener for the next page when the list is scrolled down to its last data row.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        nextLoadEnable = true;
        loading = false;
        // The scroll listener is added only once per RecyclerView, so a second call with the same
        // view adds no duplicate.
        if (loadMoreRecyclerView != recyclerView) {
            loadMoreRecyclerView = recyclerView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // Only downward scrolls can ask for a page; a list that never scrolls never
                    // asks.
                    if (dy > 0) {
                        loadMoreIfAtEnd(view);
                    }
                }
            });
        }
    }

    private void loadMoreIfAtEnd(RecyclerView view) {
        // No request while one is running, after loadMoreEnd, with empty data, or without a
        // LinearLayoutManager (a GridLayoutManager extends it and passes).
        if (loadMoreListener == null || !loadMoreEnable || !nextLoadEnable || loading || data.isEmpty()
                || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
        // A header and 10 items need the last visible position to reach 10; the footer rows need
        // not be in view.
        if (lastVisible < getHeaderLayoutCount() + data.size() - 1) {
            return;
        }
        // Set before the posted task runs, so further scroll events in the same frame cannot start
        // a second request.
        loading = true;
        // The adapter must not change inside a scroll callback, so the request starts after it.
        view.post(new Runnable() {
            @Override
            public void run() {
                setFooterStatus(BaseLoadMoreFooter.STATUS_LOADING);
                notifyLoadMoreRow();
                // Checked again because setOnLoadMoreListener may have replaced the listener
                // before the task runs.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreFooter(BaseLoadMoreFooter footer) {
        loadMoreFooter = footer;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnable(boolean enable) {
        // Compared before and after, so the list refreshes only when the load-more row appears or
        // vanishes.
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (oldCount != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    public boolean isLoadingMore() {
        return loading;
    }

    /**
     * The page has arrived; the next one may be asked for. Does nothing after loadMoreEnd(true).
     */
    public void loadMoreComplete() {
        loading = false;
        if (!nextLoadEnable && loadMoreEndGone) {
            return;
        }
        // This also reopens paging after loadMoreEnd(false), so the end view turns back into the
        // default footer.
        nextLoadEnable = true;
        setFooterStatus(BaseLoadMoreFooter.STATUS_DEFAULT);
        notifyLoadMoreRow();
    }

    /**
     * The page could not be loaded; scrolling down again asks for it again.
     */
    public void loadMoreFail() {
        loading = false;
        setFooterStatus(BaseLoadMoreFooter.STATUS_DEFAULT);
        notifyLoadMoreRow();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * There are no more pages: the footer shows its end view, or goes away when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        nextLoadEnable = false;
        loadMoreEndGone = gone;
        setFooterStatus(BaseLoadMoreFooter.STATUS_END);
        // A full refresh, because with gone the load-more row vanishes and the item count changes.
        notifyDataSetChanged();
    }

    private int getLoadMoreViewCount() {
        // No row without a footer, a listener, paging switched on and some data, so an empty list
        // shows no footer.
        if (loadMoreFooter == null || loadMoreListener == null || !loadMoreEnable || data.isEmpty()) {
            return 0;
        }
        // After the last page the row stays to show the end view, unless loadMoreEndGone is set.
        return nextLoadEnable || !loadMoreEndGone ? 1 : 0;
    }

    private void setFooterStatus(int status) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(status);
        }
    }

    private void notifyLoadMoreRow() {
        if (getLoadMoreViewCount() > 0 && !isEmptyViewShown()) {
            // The row is always last, at getItemCount() - 1; rebinding it runs the footer's
            // convert with its new status.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Told of clicks on whole rows.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Told of clicks on the child views that a row registered with
     * RecyclerViewHolder.addOnClickListener; set with setOnItemChildClickListener. The view is the
     * clicked child.
     */
    public interface OnItemChildClickListener {
        /**
         * The holder ignores the returned value.
         */
        boolean onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Told of long presses on whole rows; true consumes the press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        /**
         * Runs on the main thread after a downward scroll, once per page until complete, fail or
         * end.
         */
        void onLoadMore();
    }
}
