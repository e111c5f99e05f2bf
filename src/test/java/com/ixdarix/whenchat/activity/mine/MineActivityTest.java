/*
 * Each test signs in with a chosen gender, opens the Me screen from the main frame's tab and waits
 * for its first home-data request to end. It then changes the server's wallet, earnings, VIP,
 * certification or reward records for that account. A refresh is triggered by calling
 * requestHomeInfo, by a local broadcast, or by pausing and resuming the controller, and the labels
 * are read back as text. The tests also use MineActivity's homeInfoRequesting flag and
 * lastRefreshTime to check that an overlapping request is dropped and that a resume fetches only
 * when one is due. count tallies the server's recorded port calls.
 */
package com.ixdarix.whenchat.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.MyEarningsActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.activity.mine.setup.SetupActivity;
import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountPorts;

/**
 * The "Me" screen opened from the main frame: the home data the server answers, kept for the next
 * start, fetched again on the app's broadcasts, and the entries that open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    private AppRun run;
    /**
     * The server's record for the signed-in account, set by openMe; tests change its fields to
     * shape the next answer.
     */
    private AccountPorts.Account account;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /**
     * Gender is passed through to sign-in because the screen depends on it, as the income entry
     * shows.
     */
    private MineActivity openMe(int gender) throws Exception {
        run.signIn("ann@example.com", gender);
        account = run.server.accounts.accountByEmail("ann@example.com");
        run.click(R.id.ivTabMine);
        MineActivity me = (MineActivity) run.follow();
        // The first fetch is answered before a test changes the server's data.
        assertTrue(run.waitFor(() -> !me.homeInfoRequesting));
        return me;
    }

    private String text(int id) {
        return ((TextView) run.current.findViewById(id)).getText().toString();
    }

    @Test
    public void homeDataIsShownAndKept() throws Exception {
        // Gender 2 makes the income entry show.
        MineActivity me = openMe(2);
        account.nickname = "Ann";
        account.iconImage1 = run.server.url() + "files/big.png";
        account.iconImage2 = run.server.url() + "files/small.png";
        run.server.wallet.setDiamonds(account.userId, 120);
        // Currency 1 gives amounts a dollar sign; the rules test uses 0, which gives the yen sign.
        run.server.earnings.earnings(account.userId).currency = 1;
        run.server.earnings.addIncome(account.userId, 12.5, "Call");
        run.server.vip.setVip(account.userId, true);
        run.server.mainFrame.setCertState(account.userId, 2);
        // One reward of 3 sets the reward amount and also lights the invite red dot.
        run.server.mine.addReward(account.userId, "Bob joined", 3, "2026-12-01 10:00:00");

        // The screen is fetched again here because its opening fetch ran before these changes.
        me.requestHomeInfo();
        assertTrue(run.waitFor(() -> "Ann".equals(text(R.id.tvNickname))));
        assertEquals("120", text(R.id.tvDiamondAmount));
        // Income of 12.5 is shown as $12.5, and the reward of 3 as $3.0.
        assertEquals("$12.5", text(R.id.tvIncomeAmount));
        assertEquals("$3.0", text(R.id.tvInviteRewardAmount));
        assertEquals(View.VISIBLE, me.findViewById(R.id.vInviteRedDot).getVisibility());
        // With nickname and icons set, the prompt to complete the profile is hidden; the rules
        // test shows it visible when they are not set.
        assertEquals(View.GONE, me.findViewById(R.id.vPerfectState).getVisibility());
        // Cert state 2 reads as passed, and the broadcast test shows that 1 reads as waiting.
        assertEquals(run.app.getString(R.string.wc_certstate_passed), text(R.id.tvSelfCertifyState));
        assertEquals(run.app.getString(R.string.wc_vip_state_opened), text(R.id.tvVipState));
        assertEquals(View.VISIBLE, me.findViewById(R.id.vIncome).getVisibility());
        assertEquals("" + account.userId, text(R.id.tvMemberID));

        // Kept: the next Me screen shows the saved profile before its own answer comes.
        assertEquals(2, PreferenceUtils.getInt(run.app, PrefKeys.genderKey));
        // The next screen's own request is made to fail, so whatever it shows has to come from
        // what was saved.
        run.server.setStatusReply("MineHomeInfoQuery", (byte) '5');
        run.open(new Intent(run.app, MineActivity.class));
        assertEquals("Ann", text(R.id.tvNickname));
        assertEquals(account.iconImage2, PreferenceUtils.getString(run.app, PrefKeys.iconImage2Key));
    }

    @Test
    public void broadcastsRefreshTheScreen() throws Exception {
        openMe(1);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(run.app);

        run.server.wallet.setDiamonds(account.userId, 300);
        // The server value is changed before each broadcast, so the new label proves the screen
        // fetched again.
        broadcasts.sendBroadcast(new Intent("WCActionPossessionChanged"));
        assertTrue(run.waitFor(() -> "300".equals(text(R.id.tvDiamondAmount))));

        run.server.vip.setVip(account.userId, true);
        broadcasts.sendBroadcast(new Intent("WCActionVIPChanged"));
        assertTrue(run.waitFor(() -> run.app.getString(R.string.wc_vip_state_opened).equals(text(R.id.tvVipState))));

        run.server.mainFrame.setCertState(account.userId, 1);
        broadcasts.sendBroadcast(new Intent("WCActionCertState"));
        assertTrue(run.waitFor(() -> run.app.getString(R.string.wc_certstate_waiting).equals(text(R.id.tvSelfCertifyState))));

        // A nickname change needs no server, because the screen reads the saved nickname; an idle
        // is enough and no wait is needed.
        PreferenceUtils.putString(run.app, PrefKeys.nickNameKey, "Renamed");
        broadcasts.sendBroadcast(new Intent("WCActionModifyNickName"));
        run.idle();
        assertEquals("Renamed", text(R.id.tvNickname));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        openMe(1);
        int[] entries = {R.id.ivUserIcon, R.id.vSelfCertify, R.id.vRecharge, R.id.vVip, R.id.vInvite,
                R.id.vFeedback, R.id.vSetup};
        Class<?>[] screens = {PersonalHomepageActivity.class, SelfCertifyActivity.class, RechargeActivity.class,
                VIPH5Activity.class, InviteH5Activity.class, FeedbackActivity.class, SetupActivity.class};
        // entries and screens are paired by index.
        for (int i = 0; i < entries.length; i++) {
            run.click(entries[i]);
            Intent started = shadowOf(run.app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the user icon entry is checked for the person id extra, which is the signed-in
            // account's id.
            if (i == 0) {
                assertEquals(account.userId, started.getIntExtra("PersonID", 0));
            }
        }
        // The income entry shows for the gender that the profile screens save and announce.
        PreferenceUtils.putInt(run.app, PrefKeys.genderKey, 2);
        // The gender broadcast makes the screen read the saved gender again without a new sign-in.
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(new Intent("WCActionModifyGender"));
        run.idle();
        assertEquals(View.VISIBLE, run.current.findViewById(R.id.vIncome).getVisibility());
        run.click(R.id.vIncome);
        assertEquals(MyEarningsActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeDataRulesAndWhenItIsFetchedAgain() throws Exception {
        MineActivity me = openMe(1);
        // Currency 0 makes money show with the yen sign.
        run.server.earnings.earnings(account.userId).currency = 0;
        // A second request while one is on its way is not sent.
        me.requestHomeInfo();
        me.requestHomeInfo();
        // The count of 2 is the opening fetch plus the first of these two calls; the second call
        // was dropped while the first was still running.
        assertTrue(run.waitFor(() -> !me.homeInfoRequesting));
        assertEquals(2, count("MineHomeInfoQuery"));
        // With gender 1 and no profile data, the screen shows the prompt to complete the profile
        // and hides the diamond amount, the VIP icon and, since there is no reward yet, the red
        // dot.
        assertEquals(View.VISIBLE, me.findViewById(R.id.vPerfectState).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tvDiamondAmount).getVisibility());
        assertEquals("", text(R.id.tvIncomeAmount));
        assertEquals("", text(R.id.tvVipState));
        assertEquals(View.GONE, me.findViewById(R.id.ivVipState).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.vInviteRedDot).getVisibility());
        // The reward is added now, so the next fetch is the first one to see it.
        run.server.mine.addReward(account.userId, "Bob joined", 1.236, "2026-12-01 10:00:00");

        // Back within a minute: nothing is fetched; back from the homepage or after a minute: fetched.
        run.controller.pause().resume();
        run.idle();
        assertEquals(2, count("MineHomeInfoQuery"));
        // Visiting the nickname and gender view counts as going to the homepage, so the next
        // resume fetches even within the minute.
        run.click(R.id.vNicknameAndGender);
        run.controller.pause().resume();
        assertTrue(run.waitFor(() -> count("MineHomeInfoQuery") == 3 && !me.homeInfoRequesting));
        // 1.236 rounds to 1.24 and follows the yen sign, because the currency is 0.
        assertEquals("\u00a51.24", text(R.id.tvInviteRewardAmount));
        // Moves the last refresh 61 seconds back, past the one-minute window, so this resume makes
        // the fourth fetch.
        me.lastRefreshTime -= 61000;
        run.controller.pause().resume();
        assertTrue(run.waitFor(() -> count("MineHomeInfoQuery") == 4));
    }

    private int count(String port) {
        int count = 0;
        // Iterates while holding the list's own lock, so code that takes the same lock cannot add
        // a call in the middle of the loop.
        synchronized (run.server.calls) {
            for (String call : run.server.calls) {
                count += port.equals(call) ? 1 : 0;
            }
        }
        return count;
    }
}
