/*
 * Lets the user pick a body weight in kilograms from a wheel anchored to the bottom of the screen.
 * The wheel lists every whole value from 30 to 200 and starts at the given weight, or at 50 if
 * that is out of range. Two wheel listeners keep the weight field and the highlighted row in step
 * with scrolling. Confirm passes the current weight to the registered listener and closes the
 * dialog.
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

/**
 * description: 体重选择对话框
 */
public class WeightPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * 数据集
     */
    private List<Integer> weights = new ArrayList<>();

    /**
     * Both bounds are inclusive, giving 200 - 30 + 1 = 171 wheel entries.
     */
    private final int MAX_WEIGHT = 200;
    private final int MIN_WEIGHT = 30;
    /**
     * Used when the weight passed to the constructor falls outside 30 to 200.
     */
    private final int DEFAULT_WEIGHT = 50;

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 取消按钮
     */
    private View cancelView;
    /**
     * 确定按钮
     */
    private View confirmView;
    /**
     * 体重滚轮
     */
    CityWheelView wheelView;

    /**
     * Created in refreshWeights; both wheel listeners read its item count, values and texts.
     */
    WeightWheelAdapter adapter;

    /**
     * The current pick: set in the constructor, updated by WeightWheelChangeListener as the wheel
     * moves, and read when confirm is tapped.
     */
    int weight = DEFAULT_WEIGHT;

    /**
     * 确认回调
     */
    private OnWeightConfirmListener confirmListener;

    public WeightPickerDialog(Context context, int weight) {
        super(context, R.style.custom_dialog);
        this.context = context;

        setContentView(R.layout.weight_picker_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity with the in-and-out animation style makes the dialog slide up from the
        // screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);

        cancelView = findViewById(R.id.vCancel);
        confirmView = findViewById(R.id.vConfirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        wheelView = findViewById(R.id.wvWeight);
        wheelView.setDrawLinePadding(0);
        wheelView.setDividerColor(0xffe3e3e3);

        // changeListener and stopListener are field initializers, which run right after super()
        // and before this constructor body, so they are already set here.
        wheelView.addChangingListener(changeListener);
        wheelView.addScrollingListener(stopListener);

        // E.g. 250 falls back to 50, while 30 and 200 are kept as given.
        if (weight >= MIN_WEIGHT && weight <= MAX_WEIGHT) {
            this.weight = weight;
        } else {
            this.weight = DEFAULT_WEIGHT;
        }
        refreshWeights();
    }

    private void refreshWeights() {
        // Clearing first keeps a repeat call from adding the 171 values twice.
        weights.clear();

        for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; i++) {
            weights.add(i);
        }

        // A weight's index is its distance from the minimum; e.g. 65 gives 35, used both as the
        // adapter's default item and as the wheel's starting item.
        adapter = new WeightWheelAdapter(context, weight - MIN_WEIGHT);
        // Three rows are visible: the pick in the middle with one neighbor above and below.
        wheelView.setVisibleItems(3);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(weight - MIN_WEIGHT);
    }

    CityWheelView.WheelChangedListener changeListener = new WeightWheelChangeListener(this);

    CityWheelView.WheelScrollListener stopListener = new WeightWheelStopListener(this);

    /**
     * Colors each item view by comparing its shown text with val, such as "65kg": the match gets
     * dark text and all others light. Every item view must be a TextView, or the cast fails.
     */
    public void highlightSelected(String val, WheelViewAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView curriTextView = (TextView) arrayList.get(i);
            if (val.equals(curriTextView.getText())) {
                curriTextView.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                curriTextView.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel goes through cancel(), which also fires any cancel listener; confirm reports the
        // weight and then uses dismiss().
        switch (v.getId()) {
            case R.id.vCancel:
                cancel();
                break;
            case R.id.vConfirm:

                // The listener is optional; without one, confirm just closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onWeightConfirmed(weight);
                }
                dismiss();
                break;
        }
    }

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    public WeightPickerDialog setConfirmListener(OnWeightConfirmListener l) {
        this.confirmListener = l;
        return this;
    }

    /**
     * 体重滚轮适配器
     */
    class WeightWheelAdapter extends WheelViewAdapter {

        public WeightWheelAdapter(Context context, int defItemIndex) {
            super(context, R.layout.wheelview_item_city, defItemIndex);
            setItemTextResource(R.id.tvCity);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return weights.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Item text is the value with a "kg" suffix; e.g. index 0 shows "30kg".
            return weights.get(index) + "kg";
        }

        @Override
        protected Object getItemValue(int index) {
            // Returns the boxed Integer weight, which the change listener casts back to int.
            return weights.get(index);
        }
    }

    /**
     * Callback that receives the confirmed weight in kilograms, within 30 to 200.
     */
    public interface OnWeightConfirmListener {

        void onWeightConfirmed(int weight);
    }

}
