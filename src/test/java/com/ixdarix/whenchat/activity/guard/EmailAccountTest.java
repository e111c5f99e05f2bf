/*
 * Runs the email account screens against the AppRun server. The tests fill its accounts, read them
 * back, and check its call log to see which ports were hit. Screens are opened from the login
 * screen or directly by intent, text is typed and buttons are clicked by id, and each step's
 * result is read from the next started intent, the latest dialog's message or the latest toast.
 * Codes the server sends by email are read with lastEmailCode and typed back in, so registration
 * and reset run end to end. Teardown stops the server and clears StandInPlace.
 */
package com.ixdarix.whenchat.activity.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.StandInPlace;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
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

import java.time.Duration;
import java.util.Collections;

import standin.server.AccountPorts;

/**
 * Email sign-in, registration in two steps, the password reset in three, and the gender
 * completion that follows the first sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
        StandInPlace.clear();
    }

    /** The email screen, as the login screen opens it. */
    private Activity openEmailLogin() {
        // Opens the login screen, then its email entry, and returns the email screen that becomes
        // current.
        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.vLoginEmail);
        return run.follow();
    }

    /**
     * Fills both fields and taps login without waiting, so callers check the outcome through a
     * dialog, a toast or the next intent.
     */
    private void signIn(String email, String password) {
        run.type(R.id.etEmail, email);
        run.type(R.id.etPassword, password);
        run.click(R.id.vLogin);
    }

    private String dialogMessage() throws Exception {
        // Waits because the message dialog appears only after the server replies; tvMsg is the
        // dialog's message view.
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString();
    }

    private int count(String port) {
        // Each port call adds its name to run.server.calls, so the frequency counts its calls. For
        // example, a sign-in followed by a splash start gives 2 for EmailLogin.
        return Collections.frequency(run.server.calls, port);
    }

    private String nextScreen() {
        Intent next = run.nextStarted();
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signInOpensTheMainFrameAndTheNextStartSignsInSilently() throws Exception {
        AccountPorts.Account ann = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        // With a gender set, sign-in goes straight to the main frame; without one it goes to the
        // gender screen, as the next test shows.
        ann.gender = 2;
        openEmailLogin();
        signIn("ann@example.com", "secret12");
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertEquals(ann.userId, AppConfig.loginState);
        // The chat SDK's account is checked as the user id written as decimal text.
        assertEquals("" + ann.userId, NIMClient.getService(AuthService.class).standInAccount());

        // Opening the splash screen signs in again with no input, and the second EmailLogin call
        // shows the saved login was used.
        run.open(new Intent(run.app, SplashActivity.class));
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertEquals(2, count("EmailLogin"));
    }

    @Test
    public void accountWithoutGenderCompletesItThenOpensTheMainFrame() throws Exception {
        AccountPorts.Account bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        openEmailLogin();
        signIn("bob@example.com", "secret12");
        Activity gender = run.follow();
        assertTrue(gender instanceof PerfectGenderActivity);

        // Submitting with no gender chosen sends no PerfectInfoModify call.
        run.click(R.id.vSubmit);
        assertFalse(run.server.calls.contains("PerfectInfoModify"));
        // Choosing female shows the prompt, and the value saved is 2, both on the server account
        // and in preferences.
        run.click(R.id.rbtnFemale);
        assertEquals(View.VISIBLE, gender.findViewById(R.id.vPrompt).getVisibility());
        run.click(R.id.vSubmit);
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertEquals(2, bob.gender);
        assertEquals(2, PreferenceUtils.getInt(run.app, PrefKeys.genderKey, 0));
    }

    @Test
    public void unknownEmailOffersToRegisterAndAWrongPasswordToReset() throws Exception {
        openEmailLogin();
        signIn("new@example.com", "secret12");
        // An unknown email gets this dialog, and its right button starts registration carrying the
        // typed email as the emailKey extra.
        assertEquals("This email is not registered", dialogMessage());
        run.clickInDialog(R.id.btnRight);
        Intent register = run.nextStarted();
        assertEquals(EmailRegisterStep1Activity.class.getName(), register.getComponent().getClassName());
        assertEquals("new@example.com", register.getStringExtra(PrefKeys.emailKey));

        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        openEmailLogin();
        signIn("ann@example.com", "wrong123");
        assertEquals("Wrong password", dialogMessage());
        run.clickInDialog(R.id.btnRight);
        Intent reset = run.nextStarted();
        assertEquals(EmailResetPwdStep1Activity.class.getName(), reset.getComponent().getClassName());
        assertEquals("ann@example.com", reset.getStringExtra(PrefKeys.emailKey));
        // The wrong-password path also sets the exit flag in preferences before opening the reset
        // screen.
        assertTrue(PreferenceUtils.getBoolean(run.app, PrefKeys.exitKey, false));
    }

    @Test
    public void refusedAccountShowsTheServersReasonAndAForcedUpdateReturnsToTheLoginScreen() throws Exception {
        AccountPorts.Account ann = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        // With a refusal set on the account, the dialog shows the server's message and no screen
        // is started.
        ann.refusalCode = 212;
        ann.refusalMessage = "This account is banned";
        openEmailLogin();
        signIn("ann@example.com", "secret12");
        assertEquals("This account is banned", dialogMessage());
        assertNull(shadowOf(run.app).getNextStartedActivity());

        // With forced update on, the same sign-in sends the user back to login with the
        // ForceUpdate alert type.
        run.server.core.setForceUpdate(true);
        signIn("ann@example.com", "secret12");
        Intent login = run.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ForceUpdate", login.getStringExtra("AlertType"));
    }

    @Test
    public void emptyOrMalformedEmailAndPasswordAreRefusedBeforeAnyRequest() throws Exception {
        openEmailLogin();
        signIn("", "secret12");
        assertEquals(run.app.getString(R.string.wc_please_enter_email), ShadowToast.getTextOfLatestToast());
        signIn("ann.example.com", "secret12");
        assertEquals(run.app.getString(R.string.wc_email_format_error_alert), ShadowToast.getTextOfLatestToast());
        signIn("ann@example.com", "");
        assertEquals(run.app.getString(R.string.wc_please_enter_password), ShadowToast.getTextOfLatestToast());
        // secretpw, which has no digits, fails the format check that secret12 passes.
        signIn("ann@example.com", "secretpw");
        assertEquals(run.app.getString(R.string.wc_password_format_error_alert), ShadowToast.getTextOfLatestToast());
        // Every case is stopped with a toast before any request is made.
        assertFalse(run.server.calls.contains("EmailLogin"));
    }

    @Test
    public void registrationInTwoStepsThenSignsIn() throws Exception {
        // The invitation is tied to this device's id, and registration must attach it to the new
        // account.
        run.server.accounts.setDeviceInvitation(DeviceUtils.getDeviceUuid(), "INV7");
        // The account's saved city, Shanghai, comes from this place.
        StandInPlace.set(31.2304, 121.4737, 86, "China", "Shanghai", "People's Square 1");
        openEmailLogin();
        run.click(R.id.vRegister);
        run.follow();
        run.type(R.id.etEmail, "cat@example.com");
        run.type(R.id.etPassword, "meow1234");
        run.click(R.id.vNext);
        EmailRegisterStep2Activity step2 = (EmailRegisterStep2Activity) run.follow();
        // Step 2 sends a code when it opens, so the test waits until the server has recorded one.
        assertTrue(run.waitFor(() -> run.server.accounts.lastEmailCode("cat@example.com") != null));

        // The resend waits 60 s.
        assertFalse(step2.countdownView.isEnabled());
        assertEquals(View.GONE, step2.resendView.getVisibility());
        // Idling the main looper for 61 s runs the countdown past 60, so the resend view shows;
        // clicking the countdown then sends a second code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, step2.resendView.getVisibility());
        run.click(R.id.tvCountdown);
        assertTrue(run.waitFor(() -> count("SendEmailCode") == 2));
        // The latest code is the resent one, and that is the code that must be typed.
        String code = run.server.accounts.lastEmailCode("cat@example.com");
        assertNotNull(code);

        run.type(R.id.etVerifyCode, code);
        run.click(R.id.vConfirm);
        assertEquals(PerfectGenderActivity.class.getName(), nextScreen());
        AccountPorts.Account cat = run.server.accounts.accountByEmail("cat@example.com");
        assertEquals("meow1234", cat.password);
        assertEquals("INV7", cat.invitation);
        assertEquals("Shanghai", cat.city);
        assertEquals(cat.userId, AppConfig.loginState);
        assertTrue(run.server.calls.contains("InvitationDetailQuery"));
    }

    @Test
    public void registrationRefusesAKnownEmailAndAWrongCode() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        run.open(new Intent(run.app, EmailRegisterStep1Activity.class));
        run.type(R.id.etEmail, "ann@example.com");
        run.type(R.id.etPassword, "secret12");
        run.click(R.id.vNext);
        // A known email is refused at step 1 with a dialog, and its right button opens email login
        // with the email filled in.
        assertEquals("This email is already registered", dialogMessage());
        run.clickInDialog(R.id.btnRight);
        Intent login = run.nextStarted();
        assertEquals(EmailLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ann@example.com", login.getStringExtra(PrefKeys.emailKey));

        run.open(new Intent(run.app, EmailRegisterStep1Activity.class));
        run.type(R.id.etEmail, "dan@example.com");
        run.type(R.id.etPassword, "secret12");
        run.click(R.id.vNext);
        run.follow();
        assertTrue(run.waitFor(() -> run.server.accounts.lastEmailCode("dan@example.com") != null));
        // A wrong code is refused with a toast, and EmailRegister is never called.
        run.type(R.id.etVerifyCode, "wrong");
        run.click(R.id.vConfirm);
        assertTrue(run.toastShown("Wrong verification code"));
        assertFalse(run.server.calls.contains("EmailRegister"));
    }

    @Test
    public void passwordResetInThreeStepsThenOnlyTheNewPasswordSignsIn() throws Exception {
        run.server.accounts.addEmailAccount("ann@example.com", "oldpass1", "Ann").gender = 2;
        openEmailLogin();
        run.type(R.id.etEmail, "ann@example.com");
        run.click(R.id.vForgotPassword);
        run.follow();
        run.click(R.id.vSendEmail);
        run.follow();
        assertTrue(run.waitFor(() -> run.server.accounts.lastEmailCode("ann@example.com") != null));
        run.type(R.id.etVerifyCode, run.server.accounts.lastEmailCode("ann@example.com"));
        run.click(R.id.vNext);
        run.follow();
        run.type(R.id.etPwd1, "newpass2");
        run.type(R.id.etPwd2, "newpass3");
        // Mismatched passwords are refused with a toast before any request is made.
        run.click(R.id.vConfirm);
        assertEquals(run.app.getString(R.string.wc_password_not_match), ShadowToast.getTextOfLatestToast());
        run.type(R.id.etPwd2, "newpass2");
        run.click(R.id.vConfirm);
        // Success shows a dialog, and its button returns to email login with the email already
        // filled in.
        assertEquals(run.app.getString(R.string.wc_reset_password_success), dialogMessage());
        run.clickInDialog(R.id.btnRight);
        assertTrue(run.follow() instanceof EmailLoginActivity);
        assertEquals("ann@example.com", ((TextView) run.current.findViewById(R.id.etEmail)).getText().toString());

        // After the reset, the old password gets the wrong-password dialog and only the new one
        // reaches the main frame.
        run.type(R.id.etPassword, "oldpass1");
        run.click(R.id.vLogin);
        assertEquals("Wrong password", dialogMessage());
        run.type(R.id.etPassword, "newpass2");
        run.click(R.id.vLogin);
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
    }

    @Test
    public void resetOfAnUnknownEmailOffersToRegister() throws Exception {
        // Opened directly, with the email passed as the extra the login screen would pass.
        run.open(new Intent(run.app, EmailResetPwdStep1Activity.class).putExtra(PrefKeys.emailKey, "new@example.com"));
        run.click(R.id.vSendEmail);
        assertEquals("This email is not registered", dialogMessage());
        run.clickInDialog(R.id.btnRight);
        assertEquals(EmailRegisterStep1Activity.class.getName(), nextScreen());
    }
}
