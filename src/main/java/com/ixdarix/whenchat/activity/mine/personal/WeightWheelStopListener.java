/*
 * Re-highlights the row the wheel settles on when scrolling finishes, without touching the weight,
 * which the change listener keeps current; starting a scroll does nothing.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class WeightWheelStopListener implements CityWheelView.WheelScrollListener {

    final WeightPickerDialog picker;

    WeightWheelStopListener(WeightPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {

    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int index = wheel.getCurrentItem();
        // Same guard as the change listener: only the picker's own wheel, and only when the
        // adapter has items.
        if (wheel == picker.wheelView && picker.adapter.getItemsCount() > 0) {
            picker.highlightSelected((String) picker.adapter.getItemText(index), picker.adapter);
        }
    }

}
