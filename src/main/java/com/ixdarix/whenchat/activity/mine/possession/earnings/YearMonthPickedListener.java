/*
 * Applies a month chosen in the picker. It stores year and month on the detail screen, reloads the
 * list from scratch with "initData", and shows the month padded to two digits.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import com.ixdarix.whenchat.view.YearMonthPickerDialog;

class YearMonthPickedListener implements YearMonthPickerDialog.OnDateSelectedListener {

    final EarningsDetailBrowseActivity activity;

    YearMonthPickedListener(EarningsDetailBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int year, int month) {
        activity.year = year;
        activity.month = month;
        activity.requestDetails("initData");
        if (activity.month < 10) {
            // Month 4 shows as "-04" after the year, while month 12 shows as "-12".
            activity.queryMonthText.setText(year + "-0" + month);
        } else {
            activity.queryMonthText.setText(year + "-" + month);
        }
    }

    @Override
    public void onCancel() {

    }
}
