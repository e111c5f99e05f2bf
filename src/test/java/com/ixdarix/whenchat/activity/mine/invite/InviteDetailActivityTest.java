/*
 * Each test signs in with gender 2, seeds the server's reward or invitation records for the
 * signed-in id, and then goes through Me, the invite page and its detail entry to reach the detail
 * activity. The server's page size is 2, so three records span two pages: the first load shows
 * two, a pull from the end loads the third, and a further pull that finds nothing turns pulling
 * off. Item fields, list views and labels are read directly from the two fragments.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The invite detail opened from the invite page: the rewards of a month and the invited users,
 * each paged by pulls past the list's end, and the month picker.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteDetailActivityTest {

    private AppRun run;
    /**
     * The signed-in account's id, taken from AppConfig.loginState after sign-in.
     */
    private int userId;
    /**
     * The year and month come from the picker's own helpers, so the seeded dates fall in the month
     * the screen opens on.
     */
    private final int year = YearMonthPickerDialog.currentYear();
    private final int month = YearMonthPickerDialog.currentMonth();

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Two records per page makes three records need a second page.
        run.server.mine.pageSize = 2;
        run.signIn("ann@example.com", 2);
        userId = AppConfig.loginState;
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private InviteDetailActivity openDetail() throws Exception {
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vInvite);
        run.follow();
        run.click(R.id.vInviteDetail);
        return (InviteDetailActivity) run.follow();
    }

    @Test
    public void rewardsOfAMonthArePagedAndPicked() throws Exception {
        String thisMonth = String.format("%d-%02d", year, month);
        String lastYear = String.format("%d-%02d", year - 1, month);
        for (int i = 1; i <= 3; i++) {
            // Rewards of 1, 2 and 3 fall on the first three days of this month.
            run.server.mine.addReward(userId, "Reward " + i, i, thisMonth + "-0" + i + " 10:00:00");
        }
        // A reward in the same month one year back, which shows only after that month is picked.
        run.server.mine.addReward(userId, "Old reward", 7, lastYear + "-01 10:00:00");
        RewardDetailFragment rewards = openDetail().rewardFragment;
        assertTrue(run.waitFor(() -> rewards.items.size() == 2));
        // Newest first: the third reward leads the list, and its value of 3 is shown as +$3.00.
        assertEquals("Reward 3", rewards.items.get(0).name);
        assertEquals("+$3.00", rewards.items.get(0).status);
        run.pullUp(rewards.refreshListView);
        assertTrue(run.waitFor(() -> rewards.items.size() == 3));
        run.pullUp(rewards.refreshListView);
        // The pull that loads nothing more turns pulling off, and the list keeps three items.
        assertTrue(run.waitFor(() -> rewards.refreshListView.getMode() == PullToRefreshBase.Mode.DISABLED));
        assertEquals(3, rewards.items.size());

        run.click(R.id.vMonthAction);
        YearMonthPickerDialog picker = (YearMonthPickerDialog) ShadowDialog.getLatestDialog();
        // One tap on the year's up arrow moves the picker back a year, to the month the old reward
        // was seeded in.
        picker.findViewById(R.id.ivYearUpArrow).performClick();
        picker.findViewById(R.id.btnBirthDateConfirm).performClick();
        run.idle();
        assertEquals(lastYear, rewards.monthText.getText().toString());
        assertTrue(run.waitFor(() -> rewards.items.size() == 1));
        assertEquals("Old reward", rewards.items.get(0).name);
        // Picking a new month resets paging, so pulling from the end is enabled again.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, rewards.refreshListView.getMode());
    }

    @Test
    public void invitedUsersArePaged() throws Exception {
        for (String name : new String[]{"Bob", "Cat", "Dan"}) {
            // Each new account is recorded as invited by the signed-in user, and the account added
            // last is listed first.
            run.server.mine.invite(userId, run.server.accounts.addEmailAccount(name + "@example.com", "x", name).userId,
                    "2026-12-01 10:00:00");
        }
        InviteDetailActivity detail = openDetail();
        run.click(R.id.rbtnInviterList);
        InviterListFragment invited = detail.inviterListFragment;
        assertTrue(run.waitFor(() -> invited.items.size() == 2));
        // The count label gives the full total of three while only the first page of two is
        // loaded.
        assertEquals("3 people invited", invited.countText.getText().toString());
        assertEquals("Dan", invited.items.get(0).nickname);
        run.pullUp(invited.refreshListView);
        assertTrue(run.waitFor(() -> invited.items.size() == 3));
        // After the second page loads, the third row is the account that was invited first.
        assertEquals("Bob", ((TextView) invited.refreshListView.getRefreshableView().getChildAt(2)
                .findViewById(R.id.tvNickname)).getText().toString());

        // Switching tabs shows the reward fragment and leaves the invited list hidden rather than
        // removed.
        run.click(R.id.rbtnRewardDetail);
        assertTrue(detail.rewardFragment.isVisible());
        assertTrue(invited.isHidden());
    }
}
