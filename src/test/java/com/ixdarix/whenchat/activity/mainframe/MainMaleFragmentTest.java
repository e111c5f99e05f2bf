/*
 * Drives the signed-in caller's main frame through AppRun, which holds the app, the in-process
 * server and the current activity, and checks what the fragment shows, saves and starts. Each test
 * signs in fresh, acts through clicks and taps on text, then reads the screen, the saved
 * preferences, the server's account record or the intents recorded by the shadow application.
 * Anything that goes through the server is awaited with waitFor, because its answer arrives after
 * the click. The location client is stopped before each test, and the place and the server are
 * cleared after it, so no state carries from one test to the next.
 */
package com.ixdarix.whenchat.activity.mainframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.StandInPlace;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.nimcall.video.VideoConsumeActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import standin.server.AccountPorts;

/**
 * The caller's home (gender 1): the call-type filter, the server's banner and tips, and the call
 * button with its permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMaleFragmentTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // A new start has the location client stopped (the instance outlives a test in this JVM,
        // the looper that would have stopped it does not).
        LocationHelper.getInstance(run.app).stopLocation();
    }

    @After
    public void stop() {
        // Clears what StandInPlace.set stored, so a later test does not start with an earlier
        // test's place.
        StandInPlace.clear();
        // Each test builds its own server in start, so stopping it here ends only that test's
        // server.
        run.server.stop();
    }

    @Test
    public void chosenFilterIsShownAndKept() throws Exception {
        run.signIn("ben@example.com", 1);
        TextView filter = run.current.findViewById(R.id.tvConsumeFilter);
        // Global is what a fresh sign-in shows before any filter choice has been saved.
        assertEquals("Global", filter.getText().toString());

        run.click(R.id.tvConsumeFilter);
        assertTrue(run.clickText("Abroad"));
        assertEquals("Abroad", filter.getText().toString());
        // The saved index for Abroad is 1; the Nearby test below expects 2.
        assertEquals(1, PreferenceUtils.getInt(run.app, PrefKeys.consumeFilterKey));

        // A new main frame must read the choice back from preferences, because the old screen's
        // state is not carried over.
        run.open(new Intent(run.app, MainFrameActivity.class));
        assertEquals("Abroad", ((TextView) run.current.findViewById(R.id.tvConsumeFilter)).getText().toString());
    }

    @Test
    public void nearbyFilterUploadsTheDevicesPlace() throws Exception {
        // The place is set before sign-in so it is ready when Nearby is picked; the latitude
        // 31.2304 is expected on the server as "31230400", the degrees times one million.
        StandInPlace.set(31.2304, 121.4737, 86, "China", "Shanghai", "Nanjing Road 1");
        run.signIn("ben@example.com", 1);

        run.click(R.id.tvConsumeFilter);
        assertTrue(run.clickText("Nearby"));

        AccountPorts.Account account = run.server.accounts.accountByEmail("ben@example.com");
        // The upload finishes after the tap, so the test waits for the account's city before it
        // reads the other fields.
        assertTrue(run.waitFor(() -> "Shanghai".equals(account.city)));
        assertEquals("86", account.countryCode);
        assertEquals("31230400", account.latitude);
        assertEquals("Nearby", ((TextView) run.current.findViewById(R.id.tvConsumeFilter)).getText().toString());
        assertEquals(2, PreferenceUtils.getInt(run.app, PrefKeys.consumeFilterKey));
    }

    @Test
    public void bannerAndTipsComeFromTheServer() throws Exception {
        // The ad's link is what the logo opens later, and the tips list is what the label must
        // cycle through.
        run.server.mainFrame.setAd("", 10001, "http://site/promo");
        run.server.mainFrame.adTips.addAll(Arrays.asList("Tip one", "Tip two"));
        run.signIn("ben@example.com", 1);

        TextView tips = run.current.findViewById(R.id.tvConsumeTips);
        assertTrue(run.waitFor(() -> tips.getVisibility() == View.VISIBLE));
        String first = tips.getText().toString();
        // Waits for the label to move to another tip, so the set comparison below can check that
        // both tips were shown, in either order.
        run.waitFor(() -> !first.contentEquals(tips.getText()));
        assertEquals(new HashSet<>(run.server.mainFrame.adTips), new HashSet<>(Arrays.asList(first, tips.getText().toString())));
        // When the rotation ends the tips label is hidden again.
        assertTrue(run.waitFor(() -> tips.getVisibility() == View.GONE));

        run.click(R.id.ivMainLogo);
        // getNextStartedActivity takes the oldest started intent not yet read, which here is the
        // page the logo opened.
        Intent page = shadowOf(run.app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://site/promo", page.getStringExtra("WebUrl"));
    }

    @Test
    public void callButtonOpensTheCallScreen() throws Exception {
        run.signIn("ben@example.com", 1);
        run.click(R.id.ivTabCall);
        assertEquals(VideoConsumeActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedMicrophoneEndsInTheSettingsDialog() throws Exception {
        // The microphone is denied before sign-in, so the call button's permission request meets a
        // refusal.
        shadowOf(run.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        run.signIn("ben@example.com", 1);

        run.click(R.id.ivTabCall);
        // Refusing the request leads the app to the dialog that explains why the permission is
        // needed.
        run.answerPermission(false);

        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_audio_permission_tips)));
        assertTrue(run.clickText(run.app.getString(R.string.wc_goto_set)));
        // The settings button opens the app's page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.app).getNextStartedActivity().getAction());
    }
}
