/*
 * Applies the year and month picked in the dialog to ZbDetailBrowseActivity and reloads the list
 * as a fresh load. It then writes the month into the query label with two digits, so month 3 shows
 * as "-03" after the year. Cancel does nothing.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

/**
 * 确定时间选择监听.
 */
class TimeSelectListener implements com.ixdarix.whenchat.view.YearMonthPickerDialog.OnDateSelectedListener {

    final ZbDetailBrowseActivity activity;

    TimeSelectListener(ZbDetailBrowseActivity context) {
        this.activity = context;
    }

    @Override
    public void onConfirm(int year, int month) {
        activity.year = year;
        activity.month = month;
        activity.loadData("initData");
        if (activity.month < 10) {
            activity.queryMonthText.setText(year + "-0" + month);
        } else {
            activity.queryMonthText.setText(year + "-" + month);
        }
    }

    @Override
    public void onCancel() {
    }
}
