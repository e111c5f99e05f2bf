/*
 * Drives the phone-number sign-in screen against run.server, using a fresh AppRun for each test
 * and stopping its server afterwards. Each test opens the screen by its intent and gets a texted
 * code through requestCode, which reads the code back from the server's account records. It then
 * checks which screen starts next, the signed-in user in AppConfig.loginState and the calls
 * recorded in run.server.calls. The first test also reopens the splash to check that the saved
 * phone login is reused.
 */
package com.ixdarix.whenchat.activity.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.AccountPorts;

/**
 * Phone sign-in and registration with a texted code. Nothing on the login screen opens this
 * screen, so it is opened by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static final String NUMBER = "13800000001";
    /**
     * Server accounts are keyed by this prefixed form, so account set-up and lookups use
     * SAVED_NUMBER while the screen gets the bare NUMBER.
     */
    private static final String SAVED_NUMBER = "(+86)" + NUMBER;

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Asks for a code and waits for the server to text it. */
    private String requestCode() throws Exception {
        run.type(R.id.etPhoneNumber, NUMBER);
        run.click(R.id.vGetVerifyCode);
        // The code arrives asynchronously, so the wait must succeed before the code is read back;
        // a failed assertion here means the request never produced a code.
        assertTrue(run.waitFor(() -> run.server.accounts.lastSmsCode(SAVED_NUMBER) != null));
        return run.server.accounts.lastSmsCode(SAVED_NUMBER);
    }

    private String nextScreen() {
        Intent next = run.nextStarted();
        // Yields null when nothing was started, so the assertEquals against a class name fails
        // with a message instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newNumberRegistersSignsInAndTheNextStartSignsInSilently() throws Exception {
        run.open(new Intent(run.app, PhoneLoginActivity.class));
        run.type(R.id.etVerifyCode, requestCode());
        run.click(R.id.vLogin);
        // A brand-new account has no gender, so sign-up leads to the gender screen rather than the
        // main frame.
        assertEquals(PerfectGenderActivity.class.getName(), nextScreen());
        AccountPorts.Account account = run.server.accounts.accountByPhone(SAVED_NUMBER);
        assertEquals(account.userId, AppConfig.loginState);
        assertTrue(run.server.calls.contains("InvitationDetailQuery"));

        // Giving the server account a gender is what lets the next start skip the gender screen
        // and reach MainFrameActivity.
        account.gender = 1;
        run.open(new Intent(run.app, SplashActivity.class));
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertEquals(account.userId, AppConfig.loginState);
    }

    @Test
    public void knownNumberSignsInWithTheTextedCodeAndWaitsBeforeAnother() throws Exception {
        run.server.accounts.addPhoneAccount(SAVED_NUMBER).gender = 2;
        PhoneLoginActivity screen = run.open(new Intent(run.app, PhoneLoginActivity.class));
        String code = requestCode();
        assertEquals(View.VISIBLE, screen.countdownView.getVisibility());
        assertEquals(View.GONE, screen.refreshVerifyCodeView.getVisibility());
        // Idling the main looper past 60 seconds runs out the resend countdown, after which the
        // refresh view replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, screen.refreshVerifyCodeView.getVisibility());

        run.type(R.id.etVerifyCode, code);
        run.click(R.id.vLogin);
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertFalse(run.server.calls.contains("PhoneRegister"));
    }

    @Test
    public void malformedNumberOrCodeIsRefusedAndAWrongCodeByTheServer() throws Exception {
        run.server.accounts.addPhoneAccount(SAVED_NUMBER);
        run.open(new Intent(run.app, PhoneLoginActivity.class));
        run.type(R.id.etPhoneNumber, "1380000");
        run.click(R.id.vGetVerifyCode);
        assertEquals(run.app.getString(R.string.wc_please_enter_the_correct_phone_number), ShadowToast.getTextOfLatestToast());
        String code = requestCode();
        // "123" is too short, so the screen refuses it with a toast and PhoneLogin is never
        // called.
        run.type(R.id.etVerifyCode, "123");
        run.click(R.id.vLogin);
        assertEquals(run.app.getString(R.string.wc_please_enter_the_correct_verify_code), ShadowToast.getTextOfLatestToast());
        assertFalse(run.server.calls.contains("PhoneLogin"));

        // Picks a well-formed code that differs from the texted one: if the server sent 0000 the
        // test types 1111, otherwise 0000, so only the server can reject it.
        run.type(R.id.etVerifyCode, code.equals("0000") ? "1111" : "0000");
        run.click(R.id.vLogin);
        assertTrue(run.toastShown("Wrong verification code"));
        // After the server's refusal the loading view must be hidden again.
        assertEquals(View.GONE, run.current.findViewById(R.id.vLoading).getVisibility());
    }
}
