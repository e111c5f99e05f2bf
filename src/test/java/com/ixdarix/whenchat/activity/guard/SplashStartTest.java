/*
 * Launches the splash as a launcher tap would and follows where it leads, covering the
 * storage-permission chain, the install reports sent to run.server and the saved-login check.
 * reportCount sums the three report kinds, so a test can wait for all of them whatever order they
 * arrive in. One test rewinds the first-start time saved in preferences to make a later start
 * count as another day. Each test gets a fresh AppRun, and its server is stopped afterwards.
 */
package com.ixdarix.whenchat.activity.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.activity.mine.setup.SetupActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import proto.AdvertProtos.AdvertSendIncreaseRequest;
import proto.InvitationDetailModifyProto.InvitationModify;
import serviceproto.ChannelDeviceIncrease;

/**
 * The start: the splash's permission chain, the install reports and the saved-login check.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private Intent launcher() {
        // The MAIN action with the LAUNCHER category gives the splash the same intent a tap on the
        // launcher icon would.
        return new Intent(run.app, SplashActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private int reportCount() {
        // A first start yields one report of each kind, so the waits look for 3 and, after a later
        // day's start, for 4.
        return run.server.accounts.reports("ChannelDeviceIncrease").size()
                + run.server.accounts.reports("AdvertSendIncrease").size()
                + run.server.accounts.reports("InvitationDetailModify").size();
    }

    @Test
    public void firstStartReportsTheInstallOnceThenOpensTheLoginScreen() throws Exception {
        // The telephony device id set here reappears in the advert report in lower case: IMEI0042
        // becomes imei0042.
        shadowOf(run.app.getSystemService(TelephonyManager.class)).setDeviceId("IMEI0042");
        run.open(launcher());
        assertTrue(run.follow() instanceof LoginActivity);
        assertTrue(run.waitFor(() -> reportCount() == 3));

        ChannelDeviceIncrease.Request channel =
                (ChannelDeviceIncrease.Request) run.server.accounts.reports("ChannelDeviceIncrease").get(0);
        assertEquals("official", channel.getChannelCode());
        // The channel report carries the app's own device UUID, not the telephony id set above.
        assertEquals(DeviceUtils.getDeviceUuid(), channel.getDeviceId());
        AdvertSendIncreaseRequest advert =
                (AdvertSendIncreaseRequest) run.server.accounts.reports("AdvertSendIncrease").get(0);
        assertEquals("imei0042", advert.getDeviceId());
        assertEquals("ACTIVATE_APP", advert.getEventName());
        // The invitation report's IP comes after this page is requested; the IP it carries is
        // checked below.
        assertTrue(run.server.calls.contains("/h5/GetIP.aspx"));
        InvitationModify invitation =
                (InvitationModify) run.server.accounts.reports("InvitationDetailModify").get(0);
        assertEquals("127.0.0.1", invitation.getIp());
        assertEquals(DeviceUtils.getDeviceUuid(), invitation.getDeviceId());

        // The next start reports nothing again; a day after the first start, the channel once more.
        run.open(launcher());
        assertTrue(run.follow() instanceof LoginActivity);
        // Moves the saved first-start time back by 2 * 24 * 3600 * 1000 ms, that is 172,800,000 ms
        // or two days, so the next start falls more than a day after the first.
        PreferenceUtils.putLong(run.app, PrefKeys.firstStartTimeKey,
                PreferenceUtils.getLong(run.app, PrefKeys.firstStartTimeKey) - 2 * 24 * 3600 * 1000L);
        run.open(launcher());
        assertTrue(run.follow() instanceof LoginActivity);
        // 4 is the first start's 3 reports plus one more, and the next assertion shows that the
        // extra one is the channel report.
        assertTrue(run.waitFor(() -> reportCount() == 4));
        assertEquals(2, run.server.accounts.reports("ChannelDeviceIncrease").size());
    }

    @Test
    public void refusedStorageAsksForTheSettingsThenGoesOnWhenGranted() throws Exception {
        shadowOf(run.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run.open(launcher());
        // Refusing the runtime request brings up the dialog that asks the user to allow storage.
        run.answerPermission(false);
        assertEquals(run.app.getString(R.string.wc_allow_storage_permission),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());

        // The right button opens the app's details page in system settings.
        run.clickInDialog(R.id.btnRight);
        Intent settings = run.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(run.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming the splash makes it check the permission again, which is now
        // granted, so the chain goes on to the login screen.
        run.controller.pause().resume();
        assertTrue(run.follow() instanceof LoginActivity);
    }

    @Test
    public void refusedStorageClosesTheSplashOnCancel() throws Exception {
        shadowOf(run.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = run.open(launcher());
        run.answerPermission(false);
        // The left button cancels, which finishes the splash before any install report is sent.
        run.clickInDialog(R.id.btnLeft);
        assertTrue(splash.isFinishing());
        assertFalse(run.server.calls.contains("ChannelDeviceIncrease"));
    }

    @Test
    public void savedLoginThatTheServerRefusesLeadsToTheLoginScreenWithItsMessage() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "newpass1", "Ann").gender = 2;
        // This user type, together with the saved email, password and a false exit flag, makes up
        // the saved login that the splash tries on start.
        PreferenceUtils.putInt(run.app, PrefKeys.userTypeKey, 50);
        PreferenceUtils.putString(run.app, PrefKeys.emailKey, "ann@example.com");
        // The saved password differs from the account's newpass1, so the server refuses the silent
        // EmailLogin.
        PreferenceUtils.putString(run.app, PrefKeys.passwordKey, "oldpass1");
        PreferenceUtils.putBoolean(run.app, PrefKeys.exitKey, false);

        run.open(launcher());
        assertTrue(run.follow() instanceof LoginActivity);
        assertTrue(run.server.calls.contains("EmailLogin"));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The refused login sets the exit flag in preferences.
        assertTrue(PreferenceUtils.getBoolean(run.app, PrefKeys.exitKey, false));
    }

    @Test
    public void logoutMakesTheNextStartShowTheLoginScreen() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann").gender = 2;
        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.vLoginEmail);
        run.follow();
        run.type(R.id.etEmail, "ann@example.com");
        run.type(R.id.etPassword, "secret12");
        run.click(R.id.vLogin);
        // The sign-in made through the screen is the only EmailLogin call, and the final count
        // relies on that.
        assertEquals(MainFrameActivity.class.getName(), run.nextStarted().getComponent().getClassName());

        // The settings screen of the main frame's "mine" page.
        run.open(new Intent(run.app, SetupActivity.class));
        run.click(R.id.vLogout);
        run.clickInDialog(R.id.btnRight);
        assertEquals(LoginActivity.class.getName(), run.nextStarted().getComponent().getClassName());
        // Logout resets the signed-in user to 0 and clears the IM client's account.
        assertEquals(0, AppConfig.loginState);
        assertNull(NIMClient.getService(AuthService.class).standInAccount());

        run.open(launcher());
        assertTrue(run.follow() instanceof LoginActivity);
        // Still exactly one EmailLogin call, so the start after logout made no attempt at a silent
        // login.
        assertEquals(1, Collections.frequency(run.server.calls, "EmailLogin"));
    }
}
