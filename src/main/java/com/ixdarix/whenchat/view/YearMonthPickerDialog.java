/*
 * Lets the user pick a year and a month on two wheels and reports the choice through
 * OnDateSelectedListener. Years run from 2017 up to the current year. The month list depends on
 * the selected year and is rebuilt when a scroll of the year wheel ends. The change and scroll
 * listeners, in separate classes, write selectedYear and selectedMonth and refresh arrows and item
 * colours, so confirm passes whatever those fields hold at that moment. Cancel and back both call
 * onCancel before dismissing.
 */
package com.ixdarix.whenchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.view.wheelview.CityWheelView;
import com.ixdarix.whenchat.view.wheelview.adapter.WheelViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearMonthPickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView yearUpArrow;
    private ImageView yearDownArrow;
    /**
     * The wheels, adapters and selected values are package-private because
     * YearMonthWheelChangedListener and YearMonthWheelScrollListener read and write them.
     */
    CityWheelView yearWheel;
    private ImageView monthUpArrow;
    private ImageView monthDownArrow;
    CityWheelView monthWheel;
    YearWheelAdapter yearAdapter;
    MonthWheelAdapter monthAdapter;
    int selectedYear;
    int selectedMonth;
    /**
     * The wheel adapters read these lists directly, so they are cleared and refilled in place
     * rather than replaced.
     */
    private List<Integer> years = new ArrayList<>();
    private List<Integer> months = new ArrayList<>();
    private OnDateSelectedListener callback;
    /**
     * Read once in the constructor; the value 3 drops the year or month suffix from the wheel
     * labels.
     */
    private int languageType = 0;

    public YearMonthPickerDialog(Context context) {
        this(context, 2017, 10);
    }

    public YearMonthPickerDialog(Context context, int year, int month) {
        super(context, R.style.custom_dialog);
        this.context = context;

        // The selected values must be set before setupYearWheel, which looks them up to place both
        // wheels.
        selectedYear=year;
        selectedMonth=month;

        setContentView(R.layout.month_date_wheelview_dialog);

        cancelButton = (Button) findViewById(R.id.btnBirthDateCancle);
        confirmButton = (Button) findViewById(R.id.btnBirthDateConfirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        yearUpArrow = (ImageView) findViewById(R.id.ivYearUpArrow);
        yearDownArrow = (ImageView) findViewById(R.id.ivYearDownArrow);
        yearWheel = (CityWheelView) findViewById(R.id.wvYear);
        yearUpArrow.setOnClickListener(this);
        yearDownArrow.setOnClickListener(this);
        // The listener fields are field initializers, which run before this constructor body, so
        // they are already non-null here.
        yearWheel.addChangingListener(changedListener);
        yearWheel.addScrollingListener(scrollListener);

        monthUpArrow = (ImageView) findViewById(R.id.ivMonthUpArrow);
        monthDownArrow = (ImageView) findViewById(R.id.ivMonthDownArrow);
        monthWheel = (CityWheelView) findViewById(R.id.wvMonth);
        monthUpArrow.setOnClickListener(this);
        monthDownArrow.setOnClickListener(this);
        monthWheel.addChangingListener(changedListener);
        monthWheel.addScrollingListener(scrollListener);

        languageType = DeviceUtils.getLanguageType(context);
        // setupYearWheel builds the month wheel as its last step.
        setupYearWheel();
    }

    public YearMonthPickerDialog setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.callback = listener;
        return this;
    }

    private void setupYearWheel() {
        years.clear();
        int firstYear = 2017;
        int lastYear = this.currentYear();
        // count is the number of years from firstYear through the current year inclusive; a
        // current year three after firstYear gives 4.
        int count = lastYear - firstYear + 1;
        for (int i = 0; i < count; i++) {
            years.add(firstYear + i);
        }
        // When the current year is before firstYear the list is empty, and neither wheel gets an
        // adapter.
        if (years == null || years.size() <= 0) {
            return;
        }

        // The adapter receives the selected index as its current item, and the arrows are set to
        // match that index.
        int selectedIndex = years.indexOf(selectedYear);

        yearAdapter = new YearWheelAdapter(context, selectedIndex);

        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(selectedIndex);
        updateYearArrows(selectedIndex);
        this.setupMonthWheel("init");
    }

    void setupMonthWheel(String status) {
        months.clear();
        int endMonth;
        int currentMonth = this.currentMonth();
        int currentYear = this.currentYear();
        // The last month offered is the current month in the current year, and 12 in any other
        // year.
        if (currentYear == this.selectedYear) {
            endMonth = currentMonth;
        } else {
            endMonth = 12;
        }
        // For 2017 the list starts at month 10, so a 2017 that is not the current year gives 10,
        // 11 and 12. Other years start at 1, so the current year in its fifth month gives 1 to 5.
        if (this.selectedYear == 2017) {
            for (int i = 9;i < endMonth;i++){
                months.add(i + 1);
            }
        }else {
            for (int i = 0; i < endMonth; i++) {
                months.add(i + 1);
            }
        }

        // On first setup the wheel is placed on selectedMonth's index; after a year change it goes
        // back to the first month in the list.
        if ("init".equals(status)) {
            int selectedIndex = this.months.indexOf(this.selectedMonth);
            monthAdapter = new MonthWheelAdapter(this.context, selectedIndex);
            monthWheel.setViewAdapter(this.monthAdapter);
            monthWheel.setCurrentItem(selectedIndex);
        } else {
            monthAdapter = new MonthWheelAdapter(this.context, 0);
            monthWheel.setViewAdapter(this.monthAdapter);
            monthWheel.setCurrentItem(0);
        }
        this.monthWheel.setVisibleItems(3);

        // selectedMonth is read back from the wheel, so it matches the month under the wheel's
        // current item.
        selectedMonth = months.get(this.monthWheel.getCurrentItem());
        updateMonthArrows(monthWheel.getCurrentItem());
    }

    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so adding one gives 1 to 12.
     */
    public static int currentMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MONTH) + 1;
    }


    /**
     * Formats today as year-month-day and parses the third dash-separated part, which gives the
     * day of the month.
     */
    public int currentDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String strNow = format.format(new Date());
        return Integer.parseInt(strNow.split("\\-")[2]);
    }

    private int daysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * Index 0 is the first year, so its up arrow hides; the last index hides the down arrow; a
     * single-item list hides both.
     */
    void updateYearArrows(int index) {
        if (index == 0 && this.years.size() - 1 == index) {
            this.yearDownArrow.setVisibility(View.INVISIBLE);
            this.yearUpArrow.setVisibility(View.INVISIBLE);
        } else if (index == 0) {
            this.yearUpArrow.setVisibility(View.INVISIBLE);
            this.yearDownArrow.setVisibility(View.VISIBLE);
        } else if (this.years.size() - 1 == index) {
            this.yearUpArrow.setVisibility(View.VISIBLE);
            this.yearDownArrow.setVisibility(View.INVISIBLE);
        } else {
            this.yearUpArrow.setVisibility(View.VISIBLE);
            this.yearDownArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same rule as updateYearArrows to the month list and its arrows.
     */
    final void updateMonthArrows(int index) {
        if (index == 0 && this.months.size() - 1 == index) {
            this.monthDownArrow.setVisibility(View.INVISIBLE);
            this.monthUpArrow.setVisibility(View.INVISIBLE);
        } else if (index == 0) {
            this.monthUpArrow.setVisibility(View.INVISIBLE);
            this.monthDownArrow.setVisibility(View.VISIBLE);
        } else if (this.months.size() - 1 == index) {
            this.monthUpArrow.setVisibility(View.VISIBLE);
            this.monthDownArrow.setVisibility(View.INVISIBLE);
        } else {
            this.monthUpArrow.setVisibility(View.VISIBLE);
            this.monthDownArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints the item view whose text equals the given label in the darker colour and every other
     * item view in the lighter one. Only the views the adapter returns from getItemViews are
     * touched.
     */
    public void updateItemColors(String text, WheelViewAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        for (int i = 0, j = views.size(); i < j; i++) {
            final TextView textView = (TextView) views.get(i);
            if (text.equals(textView.getText())) {
                textView.setTextColor(Color.parseColor("#4d4d4d"));
            } else {
                textView.setTextColor(Color.parseColor("#cbcbcb"));
            }
        }
    }

    CityWheelView.WheelChangedListener changedListener = new YearMonthWheelChangedListener(this);

    CityWheelView.WheelScrollListener scrollListener = new YearMonthWheelScrollListener(this);


    /**
     * Back counts as cancel: the listener gets onCancel before the dialog closes.
     */
    @Override
    public void onBackPressed() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBirthDateCancle:
                if (this.callback != null) {
                    this.callback.onCancel();
                }
                dismiss();
                break;
            case R.id.btnBirthDateConfirm:
                if (this.callback != null) {
                    // Confirm sends the year and month last recorded by the wheel listeners.
                    this.callback.onConfirm(selectedYear, selectedMonth);
                }
                dismiss();
                break;
            case R.id.ivYearUpArrow:
                // The up arrow steps to the previous index, clamped at 0; the down arrow steps to
                // the next index, clamped at the last one.
                int yearUpItem = yearWheel.getCurrentItem() - 1;
                if (yearUpItem < 0) {
                    yearUpItem = 0;
                }
                yearWheel.setCurrentItem(yearUpItem);
                break;
            case R.id.ivYearDownArrow:
                int yearDownItem = yearWheel.getCurrentItem() + 1;
                if (yearDownItem >= years.size()) {
                    yearDownItem = years.size() - 1;
                }
                yearWheel.setCurrentItem(yearDownItem);
                break;
            case R.id.ivMonthUpArrow:
                int monthUpItem = monthWheel.getCurrentItem() - 1;
                if (monthUpItem - 1 < 0) {
                    monthUpItem = 0;
                }
                monthWheel.setCurrentItem(monthUpItem);
                break;
            case R.id.ivMonthDownArrow:
                int monthDownItem = monthWheel.getCurrentItem() + 1;
                if (monthDownItem >= months.size()) {
                    monthDownItem = months.size() - 1;
                }
                monthWheel.setCurrentItem(monthDownItem);
                break;
            // Any other clicked view only closes the dialog.
            default:
                dismiss();
                break;
        }
    }


    class YearWheelAdapter extends WheelViewAdapter {

        public YearWheelAdapter(Context context, int current) {
            super(context, R.layout.wheelview_item_city, current);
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
            // Language type 3 shows the bare number; any other value appends a space and the year
            // character.
            return 3 == languageType
                    ? "" + years.get(index)
                    : years.get(index) + " " + "年";
        }

        @Override
        protected Object getItemValue(int index) {
            // Returns the Integer year, which the change listener casts back to int.
            return years.get(index);
        }

    }


    class MonthWheelAdapter extends WheelViewAdapter {

        public MonthWheelAdapter(Context context, int current) {
            super(context, R.layout.wheelview_item_city, current);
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
            // Month labels follow the same rule as years, with the month character as the suffix.
            return 3 == languageType
                    ? "" + months.get(index)
                    : months.get(index) + " " + "月";
        }

        @Override
        protected Object getItemValue(int index) {
            return months.get(index);
        }
    }

    /**
     * onConfirm receives the year and a month from 1 to 12.
     */
    public interface OnDateSelectedListener {
        public void onCancel();

        public void onConfirm(int year, int month);
    }
}
