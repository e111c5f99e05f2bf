/*
 * Covers RechargeDialogActivity, the sheet opened from a paid call with Entrance set to the CALL
 * pay type. openFromCall signs in, sets the wallet currency and opens the sheet until its three
 * packages are laid out. pickAndGoOn then selects a package and moves to the pay-method page, and
 * each test takes one pay path from there. The sheet is closed by the call-end broadcast and by a
 * delivered Google purchase, but a web page left unpaid leaves it open.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.WalletPorts;

/** Recharge during a paid call: the packages, then the pay methods, in a sheet that the call's end closes. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogActivityTest {

    private AppRun run;
    private int me;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void packageIsPaidUnpaidAndTheCallsEndClosesTheSheet() throws Exception {
        // Currency 0 shows the llInCNWay pay methods, and package 1 here is R300, which the server
        // records as the order's packageId. Confirming signs the order, but no payment comes back,
        // so the order stays unpaid and the sheet stays open.
        RechargeDialogActivity sheet = openFromCall(0);
        pickAndGoOn(1);
        assertEquals(View.VISIBLE, run.current.findViewById(R.id.llInCNWay).getVisibility());

        run.click(R.id.tvConfirmPay);
        assertTrue(run.waitFor(() -> run.server.calls.contains("RSASignQuery")
                && run.current.findViewById(R.id.pbLoading).getVisibility() == View.GONE));
        WalletPorts.Order order = run.server.wallet.orders(me).get(0);
        assertEquals("R300", order.packageId);
        assertFalse(order.paid);
        assertFalse(sheet.isFinishing());

        // What the call screen sends when the call ends.
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(new Intent("WCActionCallEnd"));
        // LocalBroadcastManager delivers through the main looper, so idle must run before the
        // sheet is checked; the sheet then finishes with RESULT_CANCELED.
        run.idle();
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
    }

    @Test
    public void webPageLeftUnpaidKeepsTheSheetOpen() throws Exception {
        RechargeDialogActivity sheet = openFromCall(1);
        // Dollars and the last package. PayPal opens the web page for the single new order.
        pickAndGoOn(2);
        run.click(R.id.rlPaypalPay);
        run.click(R.id.tvConfirmPay);
        Intent page = run.nextStarted();
        assertTrue(page.getStringExtra("WebUrl").endsWith("PaypalPay?Out_Trade_No=" + run.server.wallet.orders(me).get(0).orderNo));

        // Unlike RechargePayActivity, the sheet stays open after the page is backed out of, with
        // its pay button still visible and no diamonds added.
        run.open(page).onBackPressed();
        run.returnTo(sheet);
        assertFalse(sheet.isFinishing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tvConfirmPay).getVisibility());
        assertEquals(0, run.server.wallet.diamonds(me));
    }

    @Test
    public void googlePurchaseInTheSheetReturnsTheDiamondsToTheCall() throws Exception {
        RechargeDialogActivity sheet = openFromCall(1);
        pickAndGoOn(0);
        run.click(R.id.rlGoogleWallet);
        // The Google Play tip states the diamonds the store pays, 42 for the first package.
        assertEquals("With Google Play you receive 42 diamonds", ((TextView) run.current.findViewById(R.id.vGoogleWalletTips)).getText().toString());
        run.click(R.id.tvConfirmPay);
        // The test waits for the single order and for the spinner to hide before it reads the
        // order number.
        assertTrue(run.waitFor(() -> run.server.wallet.orders(me).size() == 1
                && run.current.findViewById(R.id.pbLoading).getVisibility() == View.GONE));
        String orderNo = run.server.wallet.orders(me).get(0).orderNo;

        // The purchase gives only productId, purchaseState and developerPayload. The sheet
        // finishes at once and hands 42 back in ChargeZbAmount, while the server's confirmation
        // and the receipt's removal come later.
        String purchase = "{\"productId\":\"diamond_60\",\"purchaseState\":0,\"developerPayload\":\"" + orderNo + "\"}";
        shadowOf(sheet).callOnActivityResult(102, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature-1"));
        run.idle();

        assertTrue(sheet.isFinishing());
        assertEquals(42, shadowOf(sheet).getResultIntent().getIntExtra("ChargeZbAmount", 0));
        assertTrue(run.waitFor(() -> run.server.wallet.diamonds(me) == 42));
        assertTrue(run.waitFor(() -> GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty()));
    }

    /** Opens the sheet as the call screen does when its recharge button is pressed. */
    private RechargeDialogActivity openFromCall(int currency) throws Exception {
        run.signIn("ann@example.com", 1);
        me = AppConfig.loginState;
        run.server.wallet.setCurrency(me, currency);
        // The sheet is opened directly, with the CALL code as Entrance, and its first page carries
        // the choose-package title.
        RechargeDialogActivity sheet = run.open(new Intent(run.app, RechargeDialogActivity.class)
                .putExtra("Entrance", RechargeConstants.PayType.CALL.getCode()));
        RecyclerView packages = sheet.findViewById(R.id.rvRechargePackage);
        // Package rows are children of the RecyclerView, so waiting for three children means they
        // are laid out and ready for pickAndGoOn to click.
        assertTrue(run.waitFor(() -> packages.getChildCount() == 3));
        assertEquals(run.app.getString(R.string.wc_choose_package), ((TextView) sheet.findViewById(R.id.tvRechargeTitle)).getText().toString());
        return sheet;
    }

    private void pickAndGoOn(int position) {
        RecyclerView packages = run.current.findViewById(R.id.rvRechargePackage);
        // idle lets the selection from the click settle before isSelected is checked. Next then
        // switches the title to the pay-way page.
        packages.getChildAt(position).performClick();
        run.idle();
        assertTrue(packages.getChildAt(position).isSelected());
        run.click(R.id.tvRechargeNext);
        assertEquals(run.app.getString(R.string.wc_pay_way), ((TextView) run.current.findViewById(R.id.tvRechargeTitle)).getText().toString());
    }
}
