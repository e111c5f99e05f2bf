/*
 * Tests the login screen as entered through LoginActivity.startWithAlert, whose type chooses what
 * the screen does. The type can show a toast or a dialog, sign in automatically from saved
 * preferences, or force an update that downloads an APK and hands it to the installer. Other tests
 * open the screen plainly to check the location permission prompt and the agreement links. The
 * user agreement screen is opened with and without the agreed extra, which decides whether it can
 * be answered.
 */
package com.ixdarix.whenchat.activity.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The login screen: the alerts other screens open it with, the location prompt, the links to the
 * agreement pages; and the user agreement screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private Activity openWithAlert(String type, String text, String downloadUrl) {
        // startWithAlert starts the screen from the application, and follow returns the
        // LoginActivity it created.
        LoginActivity.startWithAlert(run.app, type, text, downloadUrl);
        return run.follow();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void toastAndDialogAlertsShowTheirText() throws Exception {
        assertTrue(openWithAlert("Toast", "Signed out elsewhere", null) instanceof LoginActivity);
        assertEquals("Signed out elsewhere", ShadowToast.getTextOfLatestToast());

        openWithAlert("Dialog", "Your account is under review", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your account is under review", message(dialog));
        // The dialog's right button closes it.
        run.clickInDialog(R.id.btnRight);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void autoLoginAlertSignsInWithTheSavedLogin() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann").gender = 2;
        // Saved user type, email, password and exit flag: AutoLogin signs in from these and clears
        // the flag.
        PreferenceUtils.putInt(run.app, PrefKeys.userTypeKey, 50);
        PreferenceUtils.putString(run.app, PrefKeys.emailKey, "ann@example.com");
        PreferenceUtils.putString(run.app, PrefKeys.passwordKey, "secret12");
        PreferenceUtils.putBoolean(run.app, PrefKeys.exitKey, true);

        openWithAlert("AutoLogin", null, null);
        Intent next = run.nextStarted();
        assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
        // Passing true as the default means this passes only if false is actually stored.
        assertFalse(PreferenceUtils.getBoolean(run.app, PrefKeys.exitKey, true));
    }

    @Test
    public void forcedUpdateFetchesTheDownloadUrlThenDownloadsAndInstalls() throws Exception {
        byte[] apk = "the new release".getBytes("UTF-8");
        // The APK's bytes are stored on the server and registered as release 2.0.0, so the
        // download URL query returns their address.
        run.server.core.setRelease("2.0.0", run.server.storeFile("release.apk", apk));
        LoginActivity login = (LoginActivity) openWithAlert("ForceUpdate", null, null);
        // The download URL is queried first, and the dialog appears only once it answers, with the
        // loading view hidden.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(run.server.calls.contains("AppDownloadUrlQuery"));
        assertEquals(View.GONE, login.loadingView.getVisibility());
        assertEquals(run.app.getString(R.string.wc_public_force_update), message(ShadowDialog.getLatestDialog()));

        run.clickInDialog(R.id.btnRight);
        // Confirming starts the download with a progress dialog, and then an ACTION_VIEW intent of
        // the package-archive type.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent install = run.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void refusedLocationOffersTheSettings() throws Exception {
        // Both location permissions are denied and the prompt is answered no, so the dialog asks
        // for permission and its button opens app settings.
        shadowOf(run.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        run.open(new Intent(run.app, LoginActivity.class));
        run.answerPermission(false);
        assertEquals(run.app.getString(R.string.wc_allow_location_permission), message(ShadowDialog.getLatestDialog()));

        run.clickInDialog(R.id.btnRight);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, run.nextStarted().getAction());
    }

    @Test
    public void linksOpenTheUserAgreementAndThePrivacyPolicy() throws Exception {
        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.tvUserAgreement);
        H5Activity page = (H5Activity) run.follow();
        // The agreement link opens H5Activity in the app and loads the agreement URL; the privacy
        // link is checked only through its intent's extras.
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_user_agreement_1)));
        WebView web = page.findViewById(R.id.wvH5Content);
        assertEquals(AppConfig.userAgreementUrl, shadowOf(web).getLastLoadedUrl());

        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.tvPrivacyPolicy);
        Intent privacy = run.nextStarted();
        assertEquals(H5Activity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(run.app.getString(R.string.wc_privacy_policy), privacy.getStringExtra("TitleName"));
        assertEquals(AppConfig.agreementUrl, privacy.getStringExtra("WebUrl"));
    }

    @Test
    public void userAgreementAgreeIsKeptAndDisagreeAsksThenCloses() throws Exception {
        // As the banner and the official notice open it: read only, with a back button.
        run.open(new Intent(run.app, UserAgreementActivity.class));
        // Without the extra, the bottom bar that holds agree and disagree is hidden.
        assertEquals(View.GONE, run.current.findViewById(R.id.vBottomBar).getVisibility());

        // The extra set to false makes the bar show.
        Intent unanswered = new Intent(run.app, UserAgreementActivity.class)
                .putExtra(PrefKeys.userAgreementAgreedKey, false);
        Activity agreement = run.open(unanswered);
        run.click(R.id.vAgree);
        // Agreeing saves the flag and closes the screen.
        assertTrue(agreement.isFinishing());
        assertTrue(PreferenceUtils.getBoolean(run.app, PrefKeys.userAgreementAgreedKey, false));

        // Cleared again so that the disagree path starts unanswered.
        PreferenceUtils.putBoolean(run.app, PrefKeys.userAgreementAgreedKey, false);
        agreement = run.open(unanswered);
        run.click(R.id.vDisagree);
        // Disagreeing first asks in a dialog; only its right button closes the screen, and the
        // flag stays false.
        assertEquals(run.app.getString(R.string.wc_user_agreement_disagree_alert), message(ShadowDialog.getLatestDialog()));
        assertFalse(agreement.isFinishing());
        run.clickInDialog(R.id.btnRight);
        assertTrue(agreement.isFinishing());
        assertFalse(PreferenceUtils.getBoolean(run.app, PrefKeys.userAgreementAgreedKey, false));
    }
}
