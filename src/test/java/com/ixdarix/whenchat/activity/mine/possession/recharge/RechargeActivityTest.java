/*
 * Drives the diamond recharge screens from start to finish under Robolectric, against the server
 * held by AppRun, and asserts both what the screens show and what the server's wallet records.
 * openFromMe signs in, sets the currency and balance on the wallet and walks from Me to the
 * recharge screen. pickPackage and pickGooglePlay carry on into the pay screen, and buy or
 * alipayAnswers feed that screen the outcome of an outside payment. Each test builds its own
 * AppRun, and stop clears the store prices, the saved receipts and the server so nothing carries
 * into the next test. The field me is valid only after openFromMe has run.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.googlebilling.util.IabHelper;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.WalletPorts;

/** The diamond screen: balance, packages, currency, and each pay method up to its pay step. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private AppRun run;
    /**
     * The signed-in user's id, copied from AppConfig.loginState by openFromMe; every wallet lookup
     * uses it, so a test that skips openFromMe leaves it at zero.
     */
    private int me;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        // The price map is static on IabHelper, so a price put by one test (diamond_60 at US$1.09)
        // would otherwise stay for every later test in the same run.
        IabHelper.standInPrices.clear();
        run.clearReceipts();
        run.server.stop();
    }

    @Test
    public void balanceAndPackagesShowFromMe() throws Exception {
        RechargeActivity screen = openFromMe(0, 120);

        // The balance is the 120 set on the wallet. The three packages read 60, 300 and 980
        // diamonds at ¥ 6, ¥ 30 and ¥ 98, which matches the grid's count of 3.
        assertEquals("120", text(R.id.tvZbAmount));
        assertTrue(run.texts().toString(), run.texts().containsAll(java.util.Arrays.asList("60", "¥ 6", "300", "¥ 30", "980", "¥ 98")));
        assertEquals(3, ((GridView) screen.findViewById(R.id.gvRechargeOptions)).getCount());
    }

    @Test
    public void currencyIsChangedInTheDialogAndThePackagesFollow() throws Exception {
        // The ad is set before sign-in so that the main screen's banner leads to RechargeActivity,
        // as the cast after follow asserts; the values are passed as they stand.
        run.server.mainFrame.setAd("", 10007, "");
        run.signIn("ann@example.com", 1);
        // The banner takes clicks once the server's ad has arrived.
        assertTrue(run.waitFor(() -> run.current.findViewById(R.id.ivMainLogo).hasOnClickListeners()));
        run.click(R.id.ivMainLogo);
        RechargeActivity screen = (RechargeActivity) run.follow();
        assertTrue(run.waitFor(() -> screen.findViewById(R.id.svContent).getVisibility() == View.VISIBLE));

        // The currency in use is sent nowhere.
        run.click(R.id.tvAdjustPaymentCurrency);
        run.clickInDialog(R.id.vConfirm);
        assertFalse(run.server.calls.contains("PersonCurrencyModify"));
        // Choosing dollars and confirming is the change that must reach the server, in contrast
        // with the bare confirm just before it.
        run.click(R.id.tvAdjustPaymentCurrency);
        run.clickInDialog(R.id.rbtnDollar);
        run.clickInDialog(R.id.vConfirm);

        // The packages are reloaded in the new currency, so the smallest now shows $ 0.99. The
        // wallet holds currency 1 and the grid still has three packages.
        assertTrue(run.waitFor(() -> run.texts().contains("$ 0.99")));
        assertEquals(1, run.server.wallet.currency(AppConfig.loginState));
        assertEquals(3, ((GridView) screen.findViewById(R.id.gvRechargeOptions)).getCount());
    }

    @Test
    public void alipayOrderIsSignedAndTheCancelledPaymentAddsNothing() throws Exception {
        // With currency 0 and an empty balance, package 0 is the 60-diamond one, so the pay button
        // reads Pay ¥6 and confirming goes straight to signing the order.
        openFromMe(0, 0);
        RechargePayActivity pay = pickPackage(0);
        assertEquals("Pay ¥6", text(R.id.tvConfirmPay));

        run.click(R.id.tvConfirmPay);

        // The test waits for both the signing call and the hidden progress bar before it reads the
        // order. The order number starts with A, it stays unpaid, and the screen stays open
        // because no payment answer ever arrives.
        assertTrue(run.waitFor(() -> run.server.calls.contains("RSASignQuery")
                && pay.progressBar.getVisibility() == View.GONE));
        WalletPorts.Order order = onlyOrder();
        assertTrue(order.orderNo.startsWith("A"));
        assertFalse(order.paid);
        assertFalse(pay.isFinishing());
        assertEquals(0, run.server.wallet.diamonds(me));
    }

    @Test
    public void alipayResultStatusDecidesTheOutcome() throws Exception {
        RechargeActivity screen = openFromMe(0, 10);
        RechargePayActivity pay = pickPackage(2);

        // Each status goes through the pay screen's handler as the payment thread would post it.
        // 8000 gives the waiting toast and 4000 the failure toast, and neither one closes the
        // screen.
        alipayAnswers(pay, "8000");
        assertEquals(run.app.getString(R.string.wc_purchase_waiting), ShadowToast.getTextOfLatestToast());
        alipayAnswers(pay, "4000");
        assertEquals(run.app.getString(R.string.wc_purchase_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // Only 9000 finishes the screen, with Payment A in the result. Back on the recharge screen
        // the balance reads 990: the 10 set at the start plus the 980 package picked at position
        // 2.
        alipayAnswers(pay, "9000");
        assertEquals(run.app.getString(R.string.wc_purchase_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals("A", shadowOf(pay).getResultIntent().getStringExtra("Payment"));
        run.returnTo(screen);
        assertEquals("990", ((TextView) screen.findViewById(R.id.tvZbAmount)).getText().toString());
    }

    @Test
    public void paypalAndCardOrdersOpenTheirPayPage() throws Exception {
        // Dollar currency with the middle package. PayPal makes an order of type 0 and starts
        // WebPayActivity at the h5 PaypalPay page, keyed by that order's number.
        openFromMe(1, 0);
        RechargePayActivity pay = pickPackage(1);

        run.click(R.id.rlPaypalPay);
        run.click(R.id.tvConfirmPay);
        Intent page = run.nextStarted();
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        WalletPorts.Order order = onlyOrder();
        assertEquals(0, order.type);
        assertEquals(AppConfig.h5BaseUrl + "PaypalPay?Out_Trade_No=" + order.orderNo, page.getStringExtra("WebUrl"));

        // Switching to card on the same pay screen makes a second order, of type 1, whose number
        // starts with D, and opens the CardPay page with that number.
        run.click(R.id.rlCreditCardPay);
        run.click(R.id.tvConfirmPay);
        page = run.nextStarted();
        assertTrue(page.getStringExtra("WebUrl").startsWith(AppConfig.h5BaseUrl + "CardPay?Out_Trade_No=D"));
        assertEquals(1, run.server.wallet.orders(me).get(1).type);

        // The page is left unpaid: the pay screen closes with no result and nothing is added.
        Activity web = run.open(page);
        web.onBackPressed();
        run.returnTo(pay);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals(0, run.server.wallet.diamonds(me));
    }

    @Test
    public void cancelledGooglePurchaseShowsFailureAndAddsNothing() throws Exception {
        // The store price is preset so that the pay button shows the store's own price text,
        // US$1.09, rather than the package's list price.
        IabHelper.standInPrices.put("diamond_60", "US$1.09");
        openFromMe(1, 0);
        RechargePayActivity pay = pickGooglePlay();
        assertEquals("Pay US$1.09", text(R.id.tvConfirmPay));

        // A cancelled purchase screen gives the failure toast and keeps the pay screen open. The
        // order made before it stays unpaid, no diamonds are added and no receipt is saved in
        // GooglePayOrderDatabase.
        shadowOf(pay).callOnActivityResult(102, Activity.RESULT_CANCELED, new Intent());
        run.idle();

        assertEquals(run.app.getString(R.string.wc_purchase_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(onlyOrder().paid);
        assertEquals(0, run.server.wallet.diamonds(me));
        assertTrue(GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty());
    }

    @Test
    public void googlePurchaseSetByTheTestIsConfirmedAndTheBalanceGrows() throws Exception {
        // The balance starts at 100. buy hands in a purchase whose developerPayload is the order
        // number, and once the server confirms it the balance is 100 + 42 = 142, the order is
        // paid, the newest ledger line is +42 and the saved receipt is deleted.
        RechargeActivity screen = openFromMe(1, 100);
        RechargePayActivity pay = pickGooglePlay();

        buy(pay, onlyOrder().orderNo);

        assertTrue(run.waitFor(() -> run.server.wallet.diamonds(me) == 142));
        assertTrue(onlyOrder().paid);
        assertEquals(42, run.server.wallet.ledger(me).get(0).amount);
        assertTrue(run.waitFor(() -> GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty()));
        run.returnTo(screen);
        assertEquals("142", ((TextView) screen.findViewById(R.id.tvZbAmount)).getText().toString());
    }

    @Test
    public void unconfirmedReceiptIsKeptAndSentAgain() throws Exception {
        openFromMe(1, 0);
        RechargePayActivity pay = pickGooglePlay();
        // The confirmation call is answered with the status byte '1'. After that answer the
        // receipt stays in the database and no diamonds are added, which is the state the rest of
        // the test relies on.
        run.server.setStatusReply("GooglePayReceiveIncrease", (byte) '1');

        buy(pay, onlyOrder().orderNo);
        assertTrue(run.waitFor(() -> run.server.calls.contains("GooglePayReceiveIncrease")));
        assertEquals(1, GooglePayOrderDatabase.getInstance(run.app).getOrders().size());
        assertEquals(0, run.server.wallet.diamonds(me));

        // Clearing the reply restores the normal answer. Opening the recharge screen again sends
        // the kept receipt, after which the 42 diamonds arrive and the database empties.
        run.server.setStatusReply("GooglePayReceiveIncrease", null);
        run.open(new Intent(run.app, RechargeActivity.class));
        assertTrue(run.waitFor(() -> run.server.wallet.diamonds(me) == 42));
        assertTrue(run.waitFor(() -> GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty()));
    }

    /** Signs in with the pay currency (0 yuan, 1 dollars) and balance, and opens the diamonds from Me. */
    private RechargeActivity openFromMe(int currency, int diamonds) throws Exception {
        // Each call signs in again, so a test calls it once. The wallet is set before the screen
        // opens so that its first load already sees this currency and balance.
        run.signIn("ann@example.com", 1);
        me = AppConfig.loginState;
        run.server.wallet.setCurrency(me, currency);
        run.server.wallet.setDiamonds(me, diamonds);
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vRecharge);
        RechargeActivity screen = (RechargeActivity) run.follow();
        // Returning only once svContent is visible lets callers read the balance and the grid
        // without waiting again.
        assertTrue(run.waitFor(() -> screen.findViewById(R.id.svContent).getVisibility() == View.VISIBLE));
        return screen;
    }

    private RechargePayActivity pickPackage(int position) {
        GridView grid = run.current.findViewById(R.id.gvRechargeOptions);
        // The row view is built from the adapter rather than taken from the grid's children, so
        // the click does not depend on the grid having laid its rows out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return (RechargePayActivity) run.follow();
    }

    /** The first package, paid through Google Play: the order is made and the store opened. */
    private RechargePayActivity pickGooglePlay() throws Exception {
        RechargePayActivity pay = pickPackage(0);
        run.click(R.id.rlGoogleWallet);
        // Once Google Play is chosen, the amount shown switches to the 42 diamonds the store pays
        // for this package.
        assertEquals("42", text(R.id.tvZbAmount));
        run.click(R.id.tvConfirmPay);
        // googleWalletOrder being set shows that the order came back from GooglePaySendIncrease;
        // callers then read that same order through onlyOrder.
        assertTrue(run.waitFor(() -> run.server.calls.contains("GooglePaySendIncrease") && pay.googleWalletOrder != null
                && pay.progressBar.getVisibility() == View.GONE));
        return pay;
    }

    /** Answers the store's purchase screen with a purchase of the first package for the order. */
    private void buy(RechargePayActivity pay, String orderNo) {
        // developerPayload carries the order number, which ties the purchase to the order the
        // server made; the other fields are fixed sample values.
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"diamond_60\",\"purchaseState\":0,"
                + "\"developerPayload\":\"" + orderNo + "\",\"purchaseToken\":\"token-1\"}";
        shadowOf(pay).callOnActivityResult(102, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature-1"));
        run.idle();
        // The pay screen closes as soon as the purchase is handed to it. Callers wait for the
        // server's confirmation separately.
        assertTrue(pay.isFinishing());
    }

    /** The Alipay client's answer, as the pay thread hands it to the screen. */
    private void alipayAnswers(RechargePayActivity pay, String status) {
        // Only the status inside resultStatus's braces changes between calls, while memo and
        // result stay empty.
        pay.mHandler.obtainMessage(100, "resultStatus={" + status + "};memo={};result={}").sendToTarget();
        run.idle();
    }

    private WalletPorts.Order onlyOrder() {
        // The test fails unless exactly one order exists for me, so this also catches an order
        // made twice.
        assertEquals(1, run.server.wallet.orders(me).size());
        return run.server.wallet.orders(me).get(0);
    }

    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }
}
