/*
 * Bottom-anchored dialog with a wheel of heights from 140 to 220 cm. The constructor wires the
 * buttons and wheel listeners, clamps the start value, and builds the list and adapter. Confirm
 * passes the height field to the callback, if one is set, and dismisses; cancel calls cancel()
 * without reporting.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.wheelview.CityWheelView;
import com.ixdarix.whenchat.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeightPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * 身高
     */
    private List<Integer> heightList = new ArrayList<>();
    HeightWheelAdapter heightAdapter;
    private final int maxHeight = 220;
    private final int minHeight = 140;
    private final int defaultHeight = 160;
    private Context context;
    private View cancelView, confirmView;
    CityWheelView wheelView;
    private HeightPickedCallback heightPickedCallback;
    int height = defaultHeight;

    public interface HeightPickedCallback {
        void onHeightPicked(int height);
    }

    public HeightPickerDialog(Context context, int currentValue) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.stature_picker_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);
        cancelView = findViewById(R.id.vCancel);
        confirmView = findViewById(R.id.vConfirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        wheelView = findViewById(R.id.wvStature);
        wheelView.setDrawLinePadding(0);
        wheelView.setDividerColor(0xffe3e3e3);
        // changeListener and stopListener are field initializers, which Java runs before this
        // constructor body, so they are already non-null here.
        wheelView.addChangingListener(changeListener);
        wheelView.addScrollingListener(stopListener);

        // Values outside 140..220 fall back to 160: for example, 100 or 0 start at 160, while 175
        // is kept.
        if (currentValue >= minHeight && currentValue <= maxHeight) {
            height = currentValue;
        } else {
            height = defaultHeight;
        }
        // This must run after height is settled, since the adapter and the wheel both start at
        // index height - minHeight, e.g. 35 for 175.
        initHeights();
    }

    private void initHeights() {
        // Clearing first keeps the list at 81 entries (140 through 220) if this runs again.
        heightList.clear();
        for (int i = minHeight; i <= maxHeight; i++) {
            heightList.add(i);
        }
        heightAdapter = new HeightWheelAdapter(context, height - minHeight);
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(heightAdapter);
        wheelView.setCurrentItem(height - minHeight);
    }

    /**
     * Returns this so the call can be chained after the constructor. With a null callback, confirm
     * still closes the dialog but reports nothing.
     */
    public HeightPickerDialog setHeightPickedCallback(HeightPickedCallback heightPickedCallback) {
        this.heightPickedCallback = heightPickedCallback;
        return this;
    }

    CityWheelView.WheelChangedListener changeListener = new HeightWheelChangeListener(this);

    CityWheelView.WheelScrollListener stopListener = new HeightWheelStopListener(this);

    public void highlightSelected(String value, WheelViewAdapter adapter) {
        /*
            滚动或点击后，使选中项是黑色的，非选中项是灰色的
         */
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Every adapter item view is cast to TextView. A row is darkened only when its text
            // equals value exactly; all other rows turn light grey.
            TextView itemTextView = (TextView) arrayList.get(i);
            if (value.equals(itemTextView.getText())) {
                itemTextView.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                itemTextView.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vCancel: {
                cancel();
                break;
            }
            case R.id.vConfirm: {
                if (heightPickedCallback != null) {
                    heightPickedCallback.onHeightPicked(height);
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * An inner class, so its count and texts read the enclosing dialog's heightList; currentItem
     * is the starting index passed by initHeights.
     */
    class HeightWheelAdapter extends WheelViewAdapter {

        public HeightWheelAdapter(Context context, int currentItem) {
            super(context, R.layout.wheelview_item_city, currentItem);
            setItemTextResource(R.id.tvCity);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return heightList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The displayed text adds a cm suffix, e.g. "160cm", while getItemValue returns the
            // bare Integer.
            return heightList.get(index) + "cm";
        }

        @Override
        protected Object getItemValue(int index) {
            return heightList.get(index);
        }
    }
}
