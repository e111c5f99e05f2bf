/*
 * Checks the diamond ledger screen reached through the main banner. It loads the current month's
 * lines ten at a time with pull-up paging, and reloads when another month is chosen in the
 * year-month picker. The test seeds twelve credits dated now and twelve debits on the first of
 * each month of last year, so every screen state has a known row count.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.view.YearMonthPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The diamond ledger: this month's lines a page at a time, then another month from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ZbDetailBrowseActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void monthIsShownPageByPageAndAnotherMonthIsPicked() throws Exception {
        run.server.mainFrame.setAd("", 10008, "");
        run.signIn("ann@example.com", 1);
        int me = AppConfig.loginState;
        // Each i adds a +i line at the current time and a -i line on day 1 of month i of the
        // previous year. The current month therefore holds 12 lines, with the newest, +12, first.
        for (int i = 1; i <= 12; i++) {
            run.server.wallet.changeDiamonds(me, i, "Line " + i);
            run.server.wallet.changeDiamonds(me, -i, "Call " + i, String.format(Locale.US, "%d-%02d-01 10:00:00",
                    YearMonthPickerDialog.currentYear() - 1, i));
        }
        // The banner takes clicks once the server's ad has arrived.
        assertTrue(run.waitFor(() -> run.current.findViewById(R.id.ivMainLogo).hasOnClickListeners()));
        run.click(R.id.ivMainLogo);
        ZbDetailBrowseActivity screen = (ZbDetailBrowseActivity) run.follow();
        KcPullToRefreshListView list = screen.findViewById(R.id.ptrlvBody);
        ListView rows = list.getRefreshableView();

        // The first page shows 10 of the 12 lines.
        assertTrue(run.waitFor(() -> rows.getCount() == 10));
        assertEquals("Line 12", screen.details.get(0).getDetail());
        assertEquals("+12", screen.details.get(0).getAmount());

        // The list is scrolled to its last row before pulling up. The second page adds the
        // remaining 2 and ends at the oldest line; a third pull finds nothing more, disables
        // pulling and leaves the count at 12.
        rows.setSelection(9);
        run.pullUp(list);
        assertTrue(run.waitFor(() -> rows.getCount() == 12));
        assertEquals("Line 1", screen.details.get(11).getDetail());
        run.pullUp(list);
        assertTrue(run.waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED));
        assertEquals(12, rows.getCount());

        run.click(R.id.ivQueryMonth);
        // One press of the year arrow moves to last year, and confirming keeps whichever month the
        // picker shows. Every month of that year holds exactly one seeded debit, so one row is
        // expected.
        run.clickInDialog(R.id.ivYearUpArrow);
        run.clickInDialog(R.id.btnBirthDateConfirm);
        String month = ((TextView) screen.findViewById(R.id.tvQueryMonth)).getText().toString();
        assertTrue(month, month.startsWith((YearMonthPickerDialog.currentYear() - 1) + "-"));
        assertTrue(run.waitFor(() -> rows.getCount() == 1));
        // substring(5) is the month part of the yyyy-MM text, so 07 gives Call 7; the row's time
        // is that month's first day at 10:00:00.
        assertEquals("Call " + Integer.parseInt(month.substring(5)), screen.details.get(0).getDetail());
        assertEquals(month + "-01 10:00:00", screen.details.get(0).getTime());
    }
}
