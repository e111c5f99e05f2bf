/*
 * Caches child lookups by id, so a reused holder skips findViewById on each rebind. The setters
 * chain, and child click registration reaches the listener through the adapter reference set at
 * creation.
 */
package com.ixdarix.whenchat.utils.recyclerviewutil;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter: caches the child views it has looked up and reports clicks
 * on the children registered with addOnClickListener to the adapter.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Lives as long as the holder; RecyclerView reuses the holder across items, so each lookup is
     * paid once.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Set by the adapter when it creates the holder; header, footer and empty rows have none.
     */
    BaseRecyclerAdapter adapter;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with the given id, looked up once and then cached; null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing child is stored as null, but get returns null for it, so it is looked up
            // again each time.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // An id with no child here ends in a NullPointerException; addOnClickListener checks for
        // null, the setters do not.
        textView.setText(text);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, @StringRes int textRes) {
        TextView textView = getView(viewId);
        textView.setText(textRes);
        return this;
    }

    public RecyclerViewHolder setTextRes(int viewId, @StringRes int textRes) {
        // Forwards to the int overload of setText, which reads the string resource.
        return setText(viewId, textRes);
    }

    /**
     * A hidden child keeps its space (INVISIBLE), so the row does not change its layout.
     */
    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Clicks on this child go to the adapter's child click listener with the data position.
     */
    public RecyclerViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter and listener are read at click time, and the position comes from
                    // the layout position, so inserts above the row do not shift it.
                    if (adapter != null && adapter.childClickListener != null) {
                        adapter.childClickListener.onItemChildClick(adapter, v,
                                getLayoutPosition() - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
