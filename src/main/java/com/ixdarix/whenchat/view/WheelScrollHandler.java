/*
 * When a wheel of the BirthDatePickerDialog stops scrolling, recolours that wheel's items and
 * refills the wheels below it, so the month and day lists match the newly chosen year and month.
 */
package com.ixdarix.whenchat.view;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class WheelScrollHandler implements CityWheelView.WheelScrollListener{
    final BirthDatePickerDialog dialog;

    WheelScrollHandler(BirthDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(CityWheelView wheel) {

    }

    @Override
    public void onScrollingFinished(CityWheelView wheel) {
        int index = wheel.getCurrentItem();
        if (wheel == dialog.yearWheel) {
            dialog.updateTextColors((String) dialog.yearAdapter.getItemText(index), dialog.yearAdapter);
            // "changed" puts the months back on the first one, and the days are then refilled
            // keeping the current day if the new list still has it.
            dialog.populateMonths("changed");
        } else if (wheel == dialog.monthWheel) {
            dialog.updateTextColors((String) dialog.monthAdapter.getItemText(index), dialog.monthAdapter);
            // Refills the days for the new month and goes back to day 1.
            dialog.populateDays("changed");
        } else if (wheel == dialog.dayWheel) {
            // The day wheel has nothing below it, so only the colours change.
            dialog.updateTextColors((String) dialog.dayAdapter.getItemText(index), dialog.dayAdapter);
        }
    }
}
