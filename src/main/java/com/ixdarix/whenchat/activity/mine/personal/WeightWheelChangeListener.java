/*
 * Updates the picker's weight and highlighted row whenever its wheel's current item changes; other
 * wheels and an empty adapter are ignored. The index is read from the wheel, not from the newValue
 * argument.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class WeightWheelChangeListener implements CityWheelView.WheelChangedListener {

    final WeightPickerDialog picker;

    WeightWheelChangeListener(WeightPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        int index = wheel.getCurrentItem();
        if (wheel == picker.wheelView && picker.adapter.getItemsCount() > 0) {
            // The Object value is unboxed to int; e.g. index 20 gives 50.
            picker.weight = (int) picker.adapter.getItemValue(index);
            picker.highlightSelected((String) picker.adapter.getItemText(index), picker.adapter);
        }
    }
}
