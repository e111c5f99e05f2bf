/*
 * A bottom dialog with three linked wheels for picking a date between 1910 and today. The
 * constructor fills the years, which fills the months, which fills the days; each step trims its
 * list so no date after today can be picked. WheelChangeHandler copies the value under each wheel
 * into year, month and day as it turns. WheelScrollHandler refills the months when the year wheel
 * stops, and the days when the month wheel stops. Confirm passes year, month and day to the
 * DateSetListener, cancel and back call onCancel, and every click dismisses.
 */
package com.ixdarix.whenchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.wheelview.CityWheelView;
import com.ixdarix.whenchat.view.wheelview.adapter.WheelViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthDatePickerDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View cancelView;
    private View confirmView;
    /**
     * The picked date, with month counted from 1; the wheel handlers in this package write these
     * fields directly.
     */
    int year;
    int month;
    int day;
    /**
     * Lists the adapters read from; the populate methods clear and refill them in place.
     */
    private List<Integer> years = new ArrayList<>();
    private List<Integer> months = new ArrayList<>();
    private List<Integer> days = new ArrayList<>();
    DayAdapter dayAdapter;
    MonthAdapter monthAdapter;
    YearAdapter yearAdapter;
    CityWheelView yearWheel;
    CityWheelView monthWheel;
    CityWheelView dayWheel;
    /**
     * Both handlers are shared by all three wheels and tell them apart by comparing the wheel with
     * yearWheel, monthWheel and dayWheel.
     */
    CityWheelView.WheelChangedListener changeListener = new WheelChangeHandler(this);
    CityWheelView.WheelScrollListener scrollListener = new WheelScrollHandler(this);
    private DateSetListener listener;

    public BirthDatePickerDialog(Context context) {
        // Starts the wheels on 1993, month 1, day 1.
        this(context, 1993, 1, 1);
    }

    public BirthDatePickerDialog(Context context, int year, int month, int day){
        super(context, R.style.custom_dialog);
        this.context = context;
        this.year = year;
        this.month = month;
        this.day = day;
        this.setContentView(R.layout.birth_date_wheelview_dialog);
        Window dialogWindow = getWindow();
        // The window fills the screen width, sits at the bottom and uses the slide-in and
        // slide-out animation style.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_in_and_out_from_bottom);

        cancelView = findViewById(R.id.vCancel);
        confirmView = findViewById(R.id.vConfirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        yearWheel = (CityWheelView) findViewById(R.id.wvYear);
        yearWheel.setDrawLinePadding(0);
        yearWheel.setDividerColor(0xffe3e3e3);
        yearWheel.addChangingListener(changeListener);
        yearWheel.addScrollingListener(scrollListener);
        monthWheel = (CityWheelView) findViewById(R.id.wvMonth);
        monthWheel.setDrawLinePadding(0);
        monthWheel.setDividerColor(0xffe3e3e3);
        monthWheel.addChangingListener(changeListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel = (CityWheelView) findViewById(R.id.wvDay);
        dayWheel.setDrawLinePadding(0);
        dayWheel.setDividerColor(0xffe3e3e3);
        dayWheel.addChangingListener(changeListener);
        dayWheel.addScrollingListener(scrollListener);
        // Must run after all three wheels are found, because it sets their adapters and cascades
        // down to months and days.
        populateYears();
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public BirthDatePickerDialog setListener(DateSetListener listener) {
        this.listener = listener;
        return this;
    }

    private void populateYears() {
        years.clear();
        // Counts from 1910 through the current year inclusive; the + 1 counts both ends.
        int count = currentYear() - 1910 + 1;
        for (int i = 0; i < count; ++i) {
            years.add(1910 + i);
        }

        if (years != null && years.size() > 0) {
            // indexOf returns -1 when the preset year is outside the list.
            int index = years.indexOf(year);
            yearAdapter = new YearAdapter(context, index);
            yearWheel.setVisibleItems(3);
            yearWheel.setViewAdapter(yearAdapter);
            yearWheel.setCurrentItem(index);
            // "init" keeps the preset month instead of resetting it.
            populateMonths("init");
        }
    }

    void populateMonths(String arg) {
        months.clear();
        // In the current year, only months up to the current one are offered; in any other year,
        // all 12.
        int count = currentYear() == year ? currentMonth() : 12;
        for (int i = 0; i < count; ++i) {
            months.add(i + 1);
        }

        // "init" selects the stored month. Any other argument goes back to the first month, as
        // happens after the year wheel stops.
        if ("init".equals(arg)) {
            int index = months.indexOf(month);
            monthAdapter = new MonthAdapter(context, index);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(index);
        } else {
            monthAdapter = new MonthAdapter(context, 0);
            monthWheel.setViewAdapter(monthAdapter);
            monthWheel.setCurrentItem(0);
        }
        monthWheel.setVisibleItems(3);
        // month is read back from the wheel so it matches what is shown: after a reset to index 0,
        // it becomes 1.
        month = months.get(monthWheel.getCurrentItem());
        // Always passes "init", so the day wheel tries to keep the current day instead of jumping
        // to day 1.
        populateDays("init");
    }

    final void populateDays(String arg) {
        days.clear();
        // In the current month of the current year, days stop at today; otherwise the list covers
        // the whole month.
        int count = (currentYear() == year && currentMonth() == month) ?
                (currentDay()) : (daysInMonth(year, month));
        for (int i = 0; i < count; ++i) {
            days.add(i + 1);
        }

        // "init" keeps the stored day; any other argument goes to day 1, as happens after the
        // month wheel stops.
        if ("init".equals(arg)) {
            int index = days.indexOf(day);
            dayAdapter = new DayAdapter(context, index);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(index);
        } else {
            dayAdapter = new DayAdapter(context, 0);
            dayWheel.setViewAdapter(dayAdapter);
            dayWheel.setCurrentItem(0);
        }
        dayWheel.setVisibleItems(3);
        // A day missing from the list, for example day 31 after switching to a 30-day month, gives
        // index -1, which the wheel ignores; it stays on its item, kept within the new list.
        day = days.get(dayWheel.getCurrentItem());
    }

    private static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        // Calendar.MONTH counts from 0, so + 1 makes January 1, matching the month field.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int currentDay() {
        // Formats today as yyyy-MM-dd and parses the part after the second hyphen, so a day field
        // of 05 gives 5.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        String[] temp = date.split("\\-");
        return Integer.parseInt(temp[2]);
    }

    private int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month counts from 1 here, hence month - 1 for Calendar.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll wraps within the month without changing the month, so stepping back from day 1
        // lands on the last day: 30 for month 4, or 29 for month 2 in a leap year.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Turns the item whose text equals currentItem dark grey and every other item light grey. Each
     * item view must be a TextView because of the cast.
     */
    public void updateTextColors(String currentItem, WheelViewAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int count = arrayList.size();
        for (int i = 0; i < count; ++i) {
            TextView textView = (TextView) arrayList.get(i);
            if (currentItem.equals(textView.getText())) {
                textView.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                textView.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, so the listener hears about it just as it would for the cancel
        // button.
        if (listener != null) listener.onCancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vCancel:
                if (listener != null) listener.onCancel();
                dismiss();
                break;
            case R.id.vConfirm:
                // Passes the values last stored by the wheel handlers and populate methods.
                if (listener != null) listener.onDateSet(year, month, day);
                dismiss();
                break;
            // Any other view dismisses without telling the listener.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Receives the chosen date with month and day counted from 1, or onCancel when the dialog is
     * closed by cancel or back.
     */
    public interface DateSetListener {
        void onDateSet(int year, int month, int day);

        void onCancel();
    }

    /**
     * Shows the days list using the wheelview_item_city layout, with text placed in tvCity. Count,
     * text and value are read from days at each call, so a refill shows at once. Text is built by
     * string concatenation, which lets the handlers cast it to String.
     */
    class DayAdapter extends WheelViewAdapter {

        public DayAdapter(Context context, int currentItem) {
            super(context, R.layout.wheelview_item_city, currentItem);

            setItemTextResource(R.id.tvCity);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return days.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + days.get(index);
        }

        @Override
        protected Object getItemValue(int index) {
            return days.get(index);
        }
    }

    /**
     * Same as DayAdapter, but over months.
     */
    class MonthAdapter extends WheelViewAdapter {

        public MonthAdapter(Context context, int currentItem) {
            super(context, R.layout.wheelview_item_city, currentItem);

            setItemTextResource(R.id.tvCity);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return months.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + months.get(index);
        }

        @Override
        protected Object getItemValue(int index) {
            return months.get(index);
        }
    }

    /**
     * Same as DayAdapter, but over years.
     */
    class YearAdapter extends WheelViewAdapter {

        public YearAdapter(Context context, int currentItem) {
            super(context, R.layout.wheelview_item_city, currentItem);

            setItemTextResource(R.id.tvCity);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return years.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + years.get(index);
        }

        @Override
        protected Object getItemValue(int index) {
            return years.get(index);
        }
    }
}
