/*
 * Reacts to each item change on either wheel of YearMonthPickerDialog. It stores the year or month
 * under the new current item in the dialog's selected field, recolours that wheel's item views and
 * updates its arrows. It does not rebuild the month list; that waits until a scroll finishes.
 */
package com.ixdarix.whenchat.view;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class YearMonthWheelChangedListener implements CityWheelView.WheelChangedListener {
    final YearMonthPickerDialog owner;

    YearMonthWheelChangedListener(YearMonthPickerDialog yearMonthPickerDialog) {
        this.owner = yearMonthPickerDialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        int currentItem = wheel.getCurrentItem();
        if (wheel == owner.yearWheel) {
            owner.selectedYear = (Integer) owner.yearAdapter.getItemValue(currentItem);
            owner.updateItemColors((String) owner.yearAdapter.getItemText(currentItem), owner.yearAdapter);
            owner.updateYearArrows(currentItem);
        } else if (wheel == owner.monthWheel) {
            owner.selectedMonth = (Integer) owner.monthAdapter.getItemValue(currentItem);
            owner.updateItemColors((String) owner.monthAdapter.getItemText(currentItem), owner.monthAdapter);
            owner.updateMonthArrows(currentItem);
        }

    }

}
