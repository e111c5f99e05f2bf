/*
 * Listens to all three wheels of a BirthDatePickerDialog. As a wheel turns, it copies the value
 * under it into the dialog's year, month or day and highlights that item's text. It does not
 * refill the other wheels; WheelScrollHandler does that when scrolling stops.
 */
package com.ixdarix.whenchat.view;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

class WheelChangeHandler implements CityWheelView.WheelChangedListener{
    private final BirthDatePickerDialog dialog;

    WheelChangeHandler(BirthDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's current item instead of using newValue.
        int index = wheel.getCurrentItem();
        if (wheel == dialog.yearWheel) {
            dialog.year = (Integer) dialog.yearAdapter.getItemValue(index);
            // The cast to String holds because the dialog's adapters build item text by string
            // concatenation.
            dialog.updateTextColors((String) dialog.yearAdapter.getItemText(index), dialog.yearAdapter);
        } else if (wheel == dialog.monthWheel) {
            dialog.month = (Integer) dialog.monthAdapter.getItemValue(index);
            dialog.updateTextColors((String) dialog.monthAdapter.getItemText(index), dialog.monthAdapter);
        } else if (wheel == dialog.dayWheel) {
            dialog.day = (Integer) dialog.dayAdapter.getItemValue(index);
            dialog.updateTextColors((String) dialog.dayAdapter.getItemText(index), dialog.dayAdapter);
        }
    }
}
