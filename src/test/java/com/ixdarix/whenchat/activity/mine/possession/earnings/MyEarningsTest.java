/*
 * Walks from the "Me" tab to the earnings screen and on into its monthly income detail. Setup puts
 * twelve 10.0 entries in the current month and one 0.5 entry in the same month a year earlier, so
 * the balance reads 120.5. The detail list is checked page by page: ten rows first, then the last
 * two after a pull-up. Finally the month picker's year arrow switches the query to the older
 * month. Months are built by month(), and pullUp() drives the list's load-more gesture with
 * synthetic touches.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My earnings from "Me": the balance, and the income detail by month with its pages and month picker. */
@RunWith(RobolectricTestRunner.class)
public class MyEarningsTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private static String month(int year, int month) {
        // Pads single-digit months with a zero: month 3 gives year + "-03" and month 11 gives year
        // + "-11", matching the month text the screen shows.
        return year + (month < 10 ? "-0" : "-") + month;
    }

    /** Pulls the list up past its end, as a finger does. */
    private void pullUp(KcPullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Scrolls to the last row first, so that the upward drag is read as pulling past the end
        // rather than as a scroll.
        rows.setSelection(rows.getCount() - 1);
        run.idle();
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Starts 10 pixels above the bottom edge so the touch lands inside the list.
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves up 200 pixels in two steps over 150 milliseconds, then lifts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y - 200, 0));
        run.idle();
    }

    @Test
    public void earningsFromMeShowTheBalanceAndTheMonthlyDetail() throws Exception {
        run.signIn("eve@example.com", 2);
        int me = AppConfig.loginState;
        int year = YearMonthPickerDialog.currentYear();
        String thisMonth = month(year, YearMonthPickerDialog.currentMonth());
        String monthBefore = month(year - 1, YearMonthPickerDialog.currentMonth());
        for (int day = 1; day <= 12; day++) {
            // Entry times run from 10:11 to 10:22, so day 12 is the newest and heads the list.
            run.server.earnings.addIncome(me, 10, "Call income " + day, thisMonth + "-01 10:" + (10 + day) + ":00");
        }
        run.server.earnings.addIncome(me, 0.5, "Old call", monthBefore + "-20 08:00:00");
        run.server.earnings.showWords = "Withdraw from 50";

        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vIncome);
        MyEarningsActivity earnings = (MyEarningsActivity) run.follow();
        assertTrue(run.waitFor(() -> "120.5".equals(earnings.earningsText.getText().toString())));
        assertEquals(run.app.getString(R.string.wc_rmb),
                ((TextView) earnings.findViewById(R.id.tvCurrencySign)).getText().toString());
        assertTrue(run.texts().contains("Withdraw from 50"));

        run.click(R.id.tvEarningsDetail);
        EarningsDetailBrowseActivity detail = (EarningsDetailBrowseActivity) run.follow();
        // The first page holds ten of the twelve entries for this month, newest first.
        assertTrue(run.waitFor(() -> detail.details.size() == 10));
        assertEquals("Call income 12", detail.details.get(0).getDetail());
        assertEquals("+10.0", detail.details.get(0).getAmount());

        pullUp(detail.listView);
        // The pull-up loads the remaining two, leaving the oldest, "Call income 1", at index 11.
        assertTrue(run.waitFor(() -> detail.details.size() == 12));
        assertEquals("Call income 1", detail.details.get(11).getDetail());

        // The picker's arrow goes to the year before and keeps the month.
        run.click(R.id.ivQueryMonth);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        picker.findViewById(R.id.ivYearUpArrow).performClick();
        run.clickInDialog(R.id.btnBirthDateConfirm);
        // monthBefore is the same month one year back, which is what one press on the year arrow
        // gives.
        assertEquals(monthBefore, detail.queryMonthText.getText().toString());
        assertTrue(run.waitFor(() -> detail.details.size() == 1));
        assertEquals("Old call", detail.details.get(0).getDetail());
    }
}
