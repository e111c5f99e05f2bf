/*
 * Scroll listener for HeightPickerDialog's wheel. It does nothing when scrolling starts and, when
 * scrolling stops, highlights the current item's text. Unlike HeightWheelChangeListener, it never
 * writes the dialog's height, so the stored height comes only from change events.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

/**
 * description: 身高滚轮停止滚动监听器
 */
class HeightWheelStopListener implements CityWheelView.WheelScrollListener {

    /**
     * The dialog whose wheel and adapter this listener checks on every scroll stop.
     */
    final HeightPickerDialog owner;

    HeightWheelStopListener(HeightPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {

    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int index = wheel.getCurrentItem();
        // Reacts only to the owner's own wheel, and only when items exist, so getItemText(index)
        // has a row to read.
        if (wheel == owner.wheelView && owner.heightAdapter.getItemsCount() > 0) {
            owner.highlightSelected((String) owner.heightAdapter.getItemText(index), owner.heightAdapter);
        }
    }
}
