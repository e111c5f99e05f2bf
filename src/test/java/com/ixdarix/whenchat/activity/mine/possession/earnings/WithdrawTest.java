/*
 * Exercises withdrawing income along both entrances: from the earnings screen and from the invite
 * page's web bridge. start() gives the user 120.5 income and sets the certification state to 2.
 * Each test then sets up the account and device, drives the withdraw screen, and checks both the
 * UI and the withdrawal the server recorded. In the Alipay case the flow goes through the verify
 * step with a photo from the camera app, which takePhoto() acts out. In the PayPal case there is
 * no photo step and the screen returns the new balance to the invite page. Other tests cover an
 * uncertified user, a failed load with retry, and amount checks.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;

import standin.server.CorePorts;
import standin.server.EarningsPorts;

/** Withdrawing income: the info, the amount's check, the verify step, the photo or the direct path. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private AppRun run;
    private int me;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("eve@example.com", 2);
        me = AppConfig.loginState;
        run.server.earnings.addIncome(me, 120.5, "Call income");
        run.server.mainFrame.setCertState(me, 2);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }

    /**
     * Blocks until the info request has filled the screen; bodyLayout becomes visible only after a
     * successful load.
     */
    private WithdrawActivity loaded(Activity screen) throws Exception {
        WithdrawActivity withdraw = (WithdrawActivity) screen;
        assertTrue(run.waitFor(() -> withdraw.bodyLayout.getVisibility() == View.VISIBLE));
        return withdraw;
    }

    /** Plays the camera app: writes a picture where the app asked for it and answers OK. */
    private void takePhoto(Activity screen) throws Exception {
        // The intent the app started must be the camera capture, and its EXTRA_OUTPUT tells where
        // the picture has to be written.
        Intent capture = run.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // The file provider's "external" root is the storage card (res/xml/file_paths.xml).
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the camera's OK result to the screen as if the camera app had returned, then
        // lets queued work run.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        run.idle();
    }

    @Test
    public void withdrawFromMyEarningsWithAPhotoHandsTheBalanceBack() throws Exception {
        EarningsPorts.Earnings account = run.server.earnings.earnings(me);
        account.alipayNo = "13800000000";
        account.alipayName = "Eve";
        // A phone with a camera and a storage card.
        shadowOf(run.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vIncome);
        MyEarningsActivity earnings = (MyEarningsActivity) run.follow();
        run.click(R.id.tvWithdraw);
        WithdrawActivity withdraw = loaded(run.follow());
        assertEquals("120.5", text(R.id.tvTbAmount));
        assertEquals("13800000000  (Eve)", text(R.id.tvWithdrawAccount));

        run.type(R.id.etTbAmountInput, "30");
        run.click(R.id.tvWithdraw);
        // 30 is below the 50 minimum, so the screen refuses it and sends no AliWithdrawVerify
        // request.
        assertEquals(run.app.getString(R.string.wc_withdraw_must_then_50), ShadowToast.getTextOfLatestToast());
        assertFalse(run.server.calls.contains("AliWithdrawVerify"));

        run.type(R.id.etTbAmountInput, "100");
        run.click(R.id.tvWithdraw);
        String takePhoto = run.app.getString(R.string.wc_immediately_take_photo);
        assertTrue(run.waitFor(() -> run.clickText(takePhoto)));
        takePhoto(withdraw);

        run.follow();
        run.click(R.id.tvSubmit);
        String done = run.app.getString(R.string.wc_i_know);
        assertTrue(run.waitFor(() -> run.clickText(done)));
        run.returnTo(withdraw);
        run.returnTo(earnings);
        // Back on the earnings screen the balance reads 120.5 − 100 = 20.5.
        assertEquals("20.5", earnings.earningsText.getText().toString());

        List<CorePorts.Upload> uploads = run.server.core.uploads();
        EarningsPorts.Withdrawal applied = run.server.earnings.withdrawals().get(0);
        // The photo is uploaded as the last upload, tagged WithdrawCertificationClip, and its URL
        // is sent with the withdrawal. That withdrawal is recorded with cardType 1 and entrance 0
        // for this path.
        assertEquals("WithdrawCertificationClip", uploads.get(uploads.size() - 1).tag);
        assertEquals(uploads.get(uploads.size() - 1).url, applied.certImageUrl);
        assertEquals(100, applied.amount);
        assertEquals(1, applied.cardType);
        assertEquals("13800000000", applied.accountNo);
        assertEquals(0, applied.entrance);
        assertEquals(20.5, run.server.earnings.income(me), 0.001);
    }

    @Test
    public void withdrawFromTheInvitePageShowsTheResultAndReloadsThePage() throws Exception {
        EarningsPorts.Earnings account = run.server.earnings.earnings(me);
        account.currency = 1;
        account.paypalEmail = "eve@pay.example";
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vInvite);
        InviteH5Activity invite = (InviteH5Activity) run.follow();
        WebView page = invite.findViewById(R.id.wvH5Content);
        // The page's script calls the bridge that the screen hands to its web view.
        Object bridge = shadowOf(page).getJavascriptInterface("jumpjava");
        // Calls the bridge method by reflection, as the page's script would. setAccessible lets
        // invoke work even if the bridge's class is not accessible from this package.
        Method withdrawals = bridge.getClass().getMethod("Withdrawals");
        withdrawals.setAccessible(true);
        withdrawals.invoke(bridge);
        WithdrawActivity withdraw = loaded(run.follow());
        // With currency 1 the screen shows the dollar sign and the PayPal email.
        assertEquals(run.app.getString(R.string.wc_dollar), text(R.id.tvCurrencySign));
        assertEquals("eve@pay.example", text(R.id.tvWithdrawAccount));

        run.type(R.id.etTbAmountInput, "60");
        run.click(R.id.tvWithdraw);
        assertTrue(run.waitFor(() -> withdraw.findViewById(R.id.vResultAnim).getVisibility() == View.VISIBLE));
        assertEquals(run.app.getString(R.string.wc_we_will_process), text(R.id.vResultAnim));
        assertTrue(run.waitFor(withdraw::isFinishing));
        // No photo step on this path: the result animation shows, and the screen finishes with the
        // new balance, 120.5 − 60 = "60.5", in its result. The invite page then reloads once.
        assertEquals("60.5", shadowOf(withdraw).getResultIntent().getStringExtra("balanceAmount"));
        run.returnTo(invite);
        assertEquals(1, shadowOf(page).getReloadInvocations());

        EarningsPorts.Withdrawal applied = run.server.earnings.withdrawals().get(0);
        // This entrance is recorded as 1, and the PayPal account as cardType 3.
        assertEquals(1, applied.entrance);
        assertEquals(3, applied.cardType);
        assertEquals("eve@pay.example", applied.accountNo);
        assertEquals(60, applied.amount);
    }

    @Test
    public void notCertifiedLeadsToTheSelfCertification() throws Exception {
        run.server.mainFrame.setCertState(me, 0);
        run.server.earnings.earnings(me).alipayNo = "13800000000";
        WithdrawActivity withdraw = loaded(run.open(new Intent(run.app, WithdrawActivity.class)));
        run.type(R.id.etTbAmountInput, "50");
        run.click(R.id.tvWithdraw);
        String certify = run.app.getString(R.string.wc_goto_certification);
        assertTrue(run.waitFor(() -> run.clickText(certify)));
        Intent started = run.nextStarted();
        assertEquals(SelfCertifyActivity.class.getName(), started.getComponent().getClassName());
        // Without a taken photo the certification screen asks the server for the member's state.
        assertEquals(null, started.getExtras());
        assertTrue(run.server.earnings.withdrawals().isEmpty());
    }

    @Test
    public void theInfoIsLoadedAgainOnRetry() throws Exception {
        // The network is down: the server cannot be reached.
        AppConfig.setServer("http://127.0.0.1:1/", "http://127.0.0.1:1/h5/");
        WithdrawActivity withdraw = (WithdrawActivity) run.open(new Intent(run.app, WithdrawActivity.class));
        assertTrue(run.waitFor(() -> withdraw.loadFailLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, withdraw.bodyLayout.getVisibility());

        // Pointing back at the running server before the retry is what lets the second load
        // succeed.
        AppConfig.setServer(run.server.url(), run.server.url() + "h5/");
        run.click(R.id.tvRetry);
        loaded(withdraw);
        assertEquals(View.GONE, withdraw.loadFailLayout.getVisibility());
        assertEquals("120.5", text(R.id.tvTbAmount));
    }

    @Test
    public void anAmountIsCheckedByTheScreenAndByTheServer() throws Exception {
        run.open(new Intent(run.app, WithdrawActivity.class));
        WithdrawActivity unbound = loaded(run.current);
        run.type(R.id.etTbAmountInput, "60");
        run.click(R.id.tvWithdraw);
        // With no withdraw account bound, the amount is refused before any request.
        assertEquals(run.app.getString(R.string.wc_please_bind_withdraw_account), ShadowToast.getTextOfLatestToast());
        unbound.finish();

        run.server.earnings.earnings(me).alipayNo = "13800000000";
        WithdrawActivity withdraw = loaded(run.open(new Intent(run.app, WithdrawActivity.class)));
        run.type(R.id.etTbAmountInput, "");
        run.click(R.id.tvWithdraw);
        assertEquals(run.app.getString(R.string.wc_please_input_withdraw_amount), ShadowToast.getTextOfLatestToast());
        assertFalse(run.server.calls.contains("AliWithdrawVerify"));

        // More than the income: the server refuses it with a message to read.
        run.type(R.id.etTbAmountInput, "500");
        run.click(R.id.tvWithdraw);
        // The progress bar hides once the server has answered.
        assertTrue(run.waitFor(() -> withdraw.progressBar.getVisibility() != View.VISIBLE));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your income is not enough for this amount"));
        assertTrue(run.server.earnings.withdrawals().isEmpty());
        // 500 is over the 120.5 income, so the server's message is shown in a dialog, no
        // withdrawal is recorded, and the income stays unchanged.
        assertEquals(120.5, run.server.earnings.income(me), 0.001);
    }
}
