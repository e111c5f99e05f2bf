/*
 * Acts when a wheel of YearMonthPickerDialog stops scrolling. On the year wheel it recolours the
 * items and rebuilds the month wheel in changed mode, which resets it to its first month. On the
 * month wheel it only recolours. The start of a scroll is ignored.
 */
package com.ixdarix.whenchat.view;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class YearMonthWheelScrollListener implements CityWheelView.WheelScrollListener {
    final YearMonthPickerDialog owner;

    YearMonthWheelScrollListener(YearMonthPickerDialog yearMonthPickerDialog) {
        this.owner = yearMonthPickerDialog;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {


    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int currentItem = wheel.getCurrentItem();
        if (wheel == owner.yearWheel) {
            owner.updateItemColors((String) owner.yearAdapter.getItemText(currentItem), owner.yearAdapter);
            owner.setupMonthWheel("changed");
        } else if (wheel == owner.monthWheel) {
            owner.updateItemColors((String) owner.monthAdapter.getItemText(currentItem), owner.monthAdapter);
        }
    }
}
