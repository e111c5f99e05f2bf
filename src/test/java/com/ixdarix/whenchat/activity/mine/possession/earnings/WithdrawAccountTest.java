/*
 * Tests binding and unbinding the withdraw account behind the withdraw screen. start() signs in
 * and keeps the user's earnings record from the server, and each test edits it directly before
 * opening the screen. Setting currency to 1 switches the bind flow to a PayPal email confirmed
 * with a mailed code; otherwise it is an Alipay number and real name. The tests follow the chain
 * withdraw → bind → verify, check what each screen shows, and check what the server stored or left
 * untouched. The mailed codes are read back from the server's accounts.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.EarningsPorts;

/** The withdraw account: bind Alipay, bind and unbind PayPal with the mailed code, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAccountTest {

    private AppRun run;
    private int me;
    /**
     * The live record the server answers from, so changes made here before openWithdraw() show up
     * on the screen.
     */
    private EarningsPorts.Earnings account;
    private WithdrawActivity withdraw;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("eve@example.com", 2);
        me = AppConfig.loginState;
        account = run.server.earnings.earnings(me);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private void openWithdraw() throws Exception {
        // Waits for the body to show, which happens only once the account info has loaded.
        withdraw = (WithdrawActivity) run.open(new Intent(run.app, WithdrawActivity.class));
        assertTrue(run.waitFor(() -> withdraw.bodyLayout.getVisibility() == View.VISIBLE));
    }

    private String accountShown() {
        return ((TextView) withdraw.findViewById(R.id.tvWithdrawAccount)).getText().toString();
    }

    private boolean visible(int viewId) {
        return run.current.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bindAnAlipayAccount() throws Exception {
        openWithdraw();
        run.click(R.id.tvWithdrawAccount);
        run.follow();
        run.type(R.id.etZfbAccount, "13800000000");
        run.type(R.id.etRealName, "Eve");
        run.click(R.id.tvBind);
        Activity bind = run.current;
        assertTrue(run.waitFor(bind::isFinishing));
        run.returnTo(withdraw);

        // The bound Alipay account is shown as the number, two spaces, then the name in
        // parentheses.
        assertEquals("13800000000  (Eve)", accountShown());
        assertEquals("13800000000", account.alipayNo);
        assertEquals("Eve", account.alipayName);
    }

    @Test
    public void bindAPaypalEmailWithTheMailedCode() throws Exception {
        account.currency = 1;
        openWithdraw();
        run.click(R.id.tvWithdrawAccount);
        Activity bind = run.follow();
        run.type(R.id.etEmail, "eve@pay.example");
        run.click(R.id.tvNext);
        Activity verify = run.follow();
        // The first code is kept so the test can later prove that a resend produced a different
        // one.
        String first = run.server.accounts.lastEmailCode("eve@pay.example");
        // While the countdown runs, the resend button stays hidden.
        assertTrue(visible(R.id.tvCountdown));
        assertFalse(visible(R.id.ivRetrieve));

        // After the minute a new code may be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(visible(R.id.ivRetrieve));
        run.click(R.id.ivRetrieve);
        assertTrue(visible(R.id.tvCountdown));
        // Resending restarts the countdown and mails a new code, and only that latest code is
        // typed.
        assertTrue(run.waitFor(() -> !first.equals(run.server.accounts.lastEmailCode("eve@pay.example"))));

        run.type(R.id.etAuthCode, run.server.accounts.lastEmailCode("eve@pay.example"));
        run.click(R.id.tvBind);
        assertTrue(run.waitFor(() -> visible(R.id.vResultAnim)));
        // The change broadcast updates the withdraw screen behind.
        assertEquals("eve@pay.example", accountShown());
        assertTrue(run.waitFor(verify::isFinishing));
        run.returnTo(bind);
        // Returning to the bind screen finds it already finishing, so a successful bind closes the
        // whole chain.
        assertTrue(bind.isFinishing());
        assertEquals("eve@pay.example", account.paypalEmail);
    }

    @Test
    public void unbindThePaypalEmail() throws Exception {
        account.currency = 1;
        account.paypalEmail = "eve@pay.example";
        openWithdraw();
        run.click(R.id.tvWithdrawAccount);
        run.follow();
        assertTrue(run.texts().contains("eve@pay.example"));
        run.click(R.id.tvUnbind);
        // The unbind button opens the verify screen in unbind mode, whose action button reads
        // wc_unbind.
        run.follow();
        assertEquals(run.app.getString(R.string.wc_unbind), ((TextView) run.current.findViewById(R.id.tvBind)).getText());
        // The code for unbinding is asked for as the screen opens.
        assertTrue(run.waitFor(() -> run.server.accounts.lastEmailCode("eve@pay.example") != null));
        run.type(R.id.etAuthCode, run.server.accounts.lastEmailCode("eve@pay.example"));
        run.click(R.id.tvBind);

        // A successful unbind clears the email both on the server and on the withdraw screen
        // behind. It starts a screen with "From" set to "Unbind", and opening that screen shows
        // the unbind success dialog.
        Intent next = run.nextStarted();
        assertEquals("", accountShown());
        assertEquals("", account.paypalEmail);
        assertEquals("Unbind", next.getStringExtra("From"));
        run.open(next);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(run.app.getString(R.string.wc_unbind_success_tips)));
    }

    @Test
    public void paypalEmailsAreCheckedByTheServer() throws Exception {
        // Another user already holds this email, so the server refuses it at the first step and
        // mails no code.
        EarningsPorts.Earnings other = run.server.earnings.earnings(me + 1);
        other.paypalEmail = "taken@pay.example";
        account.currency = 1;
        openWithdraw();
        run.click(R.id.tvWithdrawAccount);
        run.follow();

        run.type(R.id.etEmail, "taken@pay.example");
        run.click(R.id.tvNext);
        assertTrue(run.toastShown("This PayPal account is already bound"));
        assertEquals(null, run.server.accounts.lastEmailCode("taken@pay.example"));

        run.type(R.id.etEmail, "eve@pay.example");
        run.click(R.id.tvNext);
        run.follow();
        String code = run.server.accounts.lastEmailCode("eve@pay.example");
        // Picks a code that is always different from the mailed one, so the bind is always refused
        // with the wrong-code toast and stores nothing.
        run.type(R.id.etAuthCode, code.equals("111111") ? "222222" : "111111");
        run.click(R.id.tvBind);
        assertTrue(run.toastShown("Wrong verification code"));
        assertEquals("", account.paypalEmail);
        assertNotEquals(View.VISIBLE, run.current.findViewById(R.id.vResultAnim).getVisibility());
    }

    @Test
    public void alipayAccountsAreCheckedBeforeSending() throws Exception {
        account.alipayNo = "13800000000";
        account.alipayName = "Eve";
        openWithdraw();
        run.click(R.id.tvWithdrawAccount);
        Activity bind = run.follow();
        // The bind form comes prefilled with the stored number.
        assertEquals("13800000000", ((TextView) bind.findViewById(R.id.etZfbAccount)).getText().toString());

        // "12345" fails the format check. An email address passes that check, but an empty real
        // name is refused next.
        run.type(R.id.etZfbAccount, "12345");
        run.click(R.id.tvBind);
        assertEquals(run.app.getString(R.string.wc_zfb_account_formal_error), ShadowToast.getTextOfLatestToast());
        run.type(R.id.etZfbAccount, "eve@mail.example");
        run.type(R.id.etRealName, "");
        run.click(R.id.tvBind);
        assertEquals(run.app.getString(R.string.wc_please_input_real_name), ShadowToast.getTextOfLatestToast());

        // The account as it was: nothing to send.
        run.type(R.id.etZfbAccount, "13800000000");
        run.type(R.id.etRealName, "Eve");
        run.click(R.id.tvBind);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        assertFalse(run.server.calls.contains("AliAccountIncrease"));
    }
}
