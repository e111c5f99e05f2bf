/*
 * Change listener for HeightPickerDialog's wheel. The state it shares with the dialog is the
 * dialog's height field and its heightAdapter. On each change it reads the wheel's current item,
 * stores that item's value as the height and highlights the item's text.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.view.wheelview.CityWheelView;

/**
 * Keeps the dialog's height in step with the wheel and refreshes the item highlight.
 */
class HeightWheelChangeListener implements CityWheelView.WheelChangedListener {
    final HeightPickerDialog dialog;

    HeightWheelChangeListener(HeightPickerDialog heightPickerDialog) {
        dialog = heightPickerDialog;
    }

    @Override
    public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
        // The position comes from the wheel's current item, not from newValue.
        int position = wheel.getCurrentItem();
        // Acts only for the dialog's own wheel and only when the list is non-empty, so the lookup
        // cannot read an empty list.
        if (wheel == dialog.wheelView && dialog.heightAdapter.getItemsCount() > 0) {
            // The item is an Integer from the height list, so the cast gives the height in cm.
            int height = (int) dialog.heightAdapter.getItemValue(position);
            // dialog.height holds the value of the last item reached. For example, moving to an
            // item whose value is 170 sets it to 170.
            dialog.height = height;
            String itemText = (String) dialog.heightAdapter.getItemText(position);
            dialog.highlightSelected(itemText, dialog.heightAdapter);
        }
    }
}
