/*
 * Supplies the item views that a CityWheelView shows. Subclasses give the count and each item's
 * text, and getItem inflates itemResource, fills its text view and colours it. The colour comes
 * from a comparison with the currentItem fixed at construction, which turning the wheel does not
 * change.
 */
package com.ixdarix.whenchat.view.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items of a CityWheelView: each item is a layout whose text view shows getItemText. The item
 * given as current at construction is drawn dark, the others light.
 */
public abstract class WheelViewAdapter {

    private static final int CURRENT_TEXT_COLOR = Color.parseColor("#4d4d4d");
    private static final int OTHER_TEXT_COLOR = Color.parseColor("#cbcbcb");

    protected Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int currentItem;
    /**
     * The text views of every item made so far, for callers that recolor them.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    public WheelViewAdapter(Context context, int itemResource, int currentItem) {
        this.context = context;
        this.itemResource = itemResource;
        this.currentItem = currentItem;
    }

    /**
     * The id of the text view inside the item layout; 0 means the layout is the text view.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indices outside 0 to getItemsCount() - 1 give null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // The view found must be a TextView, or the cast fails.
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        textView.setTextColor(index == currentItem ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
        // A cached view passed in again is not recorded twice.
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        return view;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    protected abstract Object getItemValue(int index);
}
