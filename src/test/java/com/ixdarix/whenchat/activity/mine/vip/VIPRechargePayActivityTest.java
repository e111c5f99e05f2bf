/*
 * Drives VIP purchases end to end: each test opens the VIP page and makes the page's BuyVIP call.
 * It then picks a pay method on the pay screen and answers the pay provider by hand: an Alipay
 * result message, a PayPal or card web page, or a Google Play activity result. The server's order
 * list and VIP flag tell whether payment counted. The page field keeps the VIP page open, so later
 * purchases in the same test reuse it by setting run.current back to it. Store prices and kept
 * receipts are static and are cleared after each test.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.googlebilling.util.IabHelper;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.possession.recharge.WebPayActivity;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.VipPorts;

/**
 * Buying VIP from the VIP page with each pay method: the order reaches its pay step, an unpaid one
 * leaves the member without VIP, and only a payment the server confirms makes the member VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPRechargePayActivityTest {

    private AppRun run;
    /**
     * Member id, copied from AppConfig.loginState after signing in; all order and VIP checks use
     * it.
     */
    private int me;
    /**
     * The open VIP page, whose reload count shows whether a purchase was reported back to it.
     */
    private VIPH5Activity page;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        // Store prices and receipts outlive the test, so they are cleared here to keep one test's
        // purchase out of the next.
        IabHelper.standInPrices.clear();
        run.clearReceipts();
        run.server.stop();
    }

    @Test
    public void alipayOrderIsSignedAndOnlyAConfirmedPaymentMakesVip() throws Exception {
        // Currency 0 is yuan, for which Alipay is the pay method; the button shows the price as a
        // decimal, so "78" reads ¥78.0.
        VIPRechargePayActivity pay = buy(0, "3", "78");
        assertEquals("Pay ¥78.0", text(R.id.tvConfirmPay));

        run.click(R.id.tvConfirmPay);
        // The Alipay client answers "cancelled": the screen stays and nothing is bought.
        assertTrue(run.waitFor(() -> run.server.calls.contains("RSASignQuery")
                && pay.progressBar.getVisibility() == View.GONE));
        VipPorts.Order order = onlyOrder();
        // Alipay orders get a number starting with A.
        assertTrue(order.orderNo.startsWith("A"));
        assertFalse(order.paid);
        assertFalse(pay.isFinishing());
        assertFalse(run.server.vip.isVip(me));

        // Status 8000 only says the result is pending: a waiting toast, and the screen stays open.
        alipayAnswers(pay, "8000");
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_purchase_waiting)));
        assertFalse(pay.isFinishing());

        // The provider's payment notice reaches the server; the client then answers paid.
        assertTrue(run.server.vip.confirmOrder(order.orderNo));
        alipayAnswers(pay, "9000");
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_purchase_success)));
        assertTrue(pay.isFinishing());
        assertTrue(run.server.vip.isVip(me));
        // Only the confirmed payment reloads the VIP page; the pending answer did not.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void paypalAndCardOrdersOpenTheirPayPageAndOnlyAPaidPageMakesVip() throws Exception {
        // In dollars with PayPal picked, the order gets type 0 and the PayPal page with the order
        // number in its address.
        VIPRechargePayActivity pay = buy(1, "1", "4.99");
        run.click(R.id.rlPaypalPay);
        run.click(R.id.tvConfirmPay);
        Intent paypal = run.nextStarted();
        VipPorts.Order order = onlyOrder();
        assertEquals(0, order.type);
        assertEquals(AppConfig.h5BaseUrl + "PaypalPay?Out_Trade_No=" + order.orderNo, paypal.getStringExtra("WebUrl"));

        // The page is left unpaid: the pay screen closes and the member is no VIP.
        run.open(paypal).onBackPressed();
        run.returnTo(pay);
        assertTrue(pay.isFinishing());
        assertFalse(run.server.vip.isVip(me));

        // Card is the default for dollars; its page is paid.
        run.current = page;
        // Money type "1" without picking a method uses the card, which is the default for dollars.
        VIPRechargePayActivity second = buy("1", "4.99", "1");
        run.click(R.id.tvConfirmPay);
        Intent card = run.nextStarted();
        // The unpaid PayPal order is still stored, so the card order is the second entry.
        VipPorts.Order cardOrder = run.server.vip.orders(me).get(1);
        assertEquals(1, cardOrder.type);
        assertEquals(AppConfig.h5BaseUrl + "CardPay?Out_Trade_No=" + cardOrder.orderNo, card.getStringExtra("WebUrl"));
        assertTrue(run.server.vip.confirmOrder(cardOrder.orderNo));
        WebPayActivity web = run.open(card);
        // The page's returnToApplication call with "1" reports the payment done; the server was
        // already told the order is paid.
        run.callPage((WebView) web.findViewById(R.id.wvH5Content), "jumpjava", "returnToApplication", "1");
        run.returnTo(second);

        assertTrue(second.isFinishing());
        assertTrue(run.server.vip.isVip(me));
        // Still one reload: the unpaid PayPal round added none.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void googlePurchaseSetByTheTestIsConfirmedByTheServer() throws Exception {
        // The store's own price replaces the page's 12.99 on the pay button.
        IabHelper.standInPrices.put("vip_3", "US$13.49");
        VIPRechargePayActivity pay = pickGooglePlay("3", "12.99", "vip_3", "V3");
        assertEquals("Pay US$13.49", text(R.id.tvConfirmPay));

        // The store's screen is left without buying.
        shadowOf(pay).callOnActivityResult(102, Activity.RESULT_CANCELED, new Intent());
        run.idle();
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_purchase_failure)));
        assertFalse(pay.isFinishing());
        assertFalse(onlyOrder().paid);
        assertFalse(run.server.vip.isVip(me));

        // The receipt names the order through developerPayload; the server then confirms it, marks
        // the order paid and the member VIP.
        purchase(pay, "vip_3", onlyOrder().orderNo);
        assertTrue(run.waitFor(() -> run.server.vip.isVip(me)));
        assertTrue(onlyOrder().paid);
        // The kept receipt is dropped only once the server has accepted it.
        assertTrue(run.waitFor(() -> GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty()));
        // The page ends with two reloads once the purchase has gone through.
        assertTrue(run.waitFor(() -> shadowOf(page.webView).getReloadInvocations() == 2));
    }

    @Test
    public void vipBoughtFromTheFriendListLiftsItsCallLimit() throws Exception {
        run.signIn("ann@example.com", 2);
        me = AppConfig.loginState;
        // The friend account and the friendship are made on the server directly; the list shows
        // them after it loads.
        int bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
        run.server.accounts.addFriend(me, bob, "");
        run.click(R.id.ivTabNotice);
        run.follow();
        assertTrue(run.clickText(run.app.getString(R.string.notice_friends)));
        Activity friends = run.follow();
        assertTrue(run.waitFor(() -> friendRow("Bob") != null));

        // Without VIP, calling the friend offers a dialog whose button opens the VIP page.
        friendRow("Bob").findViewById(R.id.vCall).performClick();
        assertTrue(run.waitFor(() -> run.clickText(run.app.getString(R.string.wc_immediately_opened))));
        page = (VIPH5Activity) run.follow();
        VIPRechargePayActivity pay = buy("1", "4.99", "1");
        run.click(R.id.rlGoogleWallet);
        run.click(R.id.tvConfirmPay);
        // pay.order is filled when the server has created the order for the Google purchase.
        assertTrue(run.waitFor(() -> pay.order != null && pay.progressBar.getVisibility() == View.GONE));
        purchase(pay, "vip_1", pay.order.orderId);
        assertTrue(run.waitFor(() -> run.server.vip.isVip(me)));

        // The friend list is still open behind the pay flow; with VIP, the same call button now
        // opens the dialer for the friend's id.
        run.current = friends;
        friendRow("Bob").findViewById(R.id.vCall).performClick();
        Intent dialer = run.nextStarted();
        assertEquals(FriendDialerActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals(bob, dialer.getIntExtra("PeerId", 0));
    }

    @Test
    public void ordersTheServerRefusesShowItsTextAndReachNoPayStep() throws Exception {
        // Each of these packages is refused by the server: three months at 1 yuan, three months at
        // 1 dollar by card, and a three-month package carrying the one-month product id.
        VIPRechargePayActivity alipay = buy(0, "3", "1");
        run.click(R.id.tvConfirmPay);
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("Unknown package")));
        assertEquals(View.GONE, alipay.progressBar.getVisibility());
        assertFalse(run.server.calls.contains("RSASignQuery"));

        run.current = page;
        VIPRechargePayActivity card = buy("3", "1", "1");
        // Toasts are reset so the earlier refusal cannot satisfy the next wait.
        ShadowToast.reset();
        run.click(R.id.tvConfirmPay);
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("Unknown package")));
        assertEquals(View.GONE, card.progressBar.getVisibility());
        // The refused card order starts no pay page.
        assertEquals(null, shadowOf(run.app).peekNextStartedActivity());

        run.current = page;
        VIPRechargePayActivity google = buy("3", "12.99", "1", "vip_1", "V3");
        ShadowToast.reset();
        run.click(R.id.rlGoogleWallet);
        run.click(R.id.tvConfirmPay);
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("Unknown package")));
        assertEquals(View.GONE, google.progressBar.getVisibility());
        // No refused order was stored, nor was one stored for any of the three methods.
        assertTrue(run.server.vip.orders(me).isEmpty());
    }

    @Test
    public void receiptCountsOnlyForItsOrderAndIsKeptUntilTheServerAnswers() throws Exception {
        VIPRechargePayActivity pay = pickGooglePlay("1", "4.99", "vip_1", "V1");
        // A receipt whose developerPayload names another order is rejected at once and is not kept
        // for sending again.
        purchase(pay, "vip_1", "E-another-order");
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("The purchase does not match the order")));
        assertTrue(GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty());
        assertFalse(run.server.vip.isVip(me));

        run.current = page;
        VIPRechargePayActivity second = buy("1", "4.99", "1");
        run.click(R.id.rlGoogleWallet);
        run.click(R.id.tvConfirmPay);
        assertTrue(run.waitFor(() -> second.order != null && second.progressBar.getVisibility() == View.GONE));
        // With the server answering this port with status '1', the receipt is sent twice, stays
        // stored and makes no VIP.
        run.server.setStatusReply("VIPGooglePayReceiveIncrease", (byte) '1');
        purchase(second, "vip_1", second.order.orderId);
        assertTrue(run.waitFor(() -> run.server.calls.stream().filter("VIPGooglePayReceiveIncrease"::equals).count() == 2));
        assertEquals(1, GooglePayOrderDatabase.getInstance(run.app).getOrders().size());
        assertFalse(run.server.vip.isVip(me));

        // The VIP page sends the kept receipt again when it opens.
        run.server.setStatusReply("VIPGooglePayReceiveIncrease", null);
        // Opening the VIP page sends any kept receipt without a new purchase.
        run.open(new Intent(run.app, VIPH5Activity.class));
        assertTrue(run.waitFor(() -> run.server.vip.isVip(me)));
        assertTrue(run.waitFor(() -> GooglePayOrderDatabase.getInstance(run.app).getOrders().isEmpty()));
    }

    /** The row of the friend list that shows the text; null when none does. */
    private View friendRow(String text) {
        // Only rows that are laid out are scanned, so a friend scrolled out of view is not found.
        RecyclerView list = run.current.findViewById(R.id.rvBody);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Opens the VIP page in the currency (0 yuan, 1 dollars) and buys the months there. */
    private VIPRechargePayActivity buy(int currency, String months, String price) throws Exception {
        // Sets page and me for the later checks.
        page = VIPH5ActivityTest.openFromMe(run, currency);
        me = AppConfig.loginState;
        return buy(months, price, "" + currency);
    }

    /** Buys the months on the VIP page that is open, as its script does. */
    private VIPRechargePayActivity buy(String months, String price, String moneyType) throws Exception {
        // Product and package ids follow the month count, e.g. "3" gives vip_3 and V3.
        return buy(months, price, moneyType, "vip_" + months, "V" + months);
    }

    private VIPRechargePayActivity buy(String months, String price, String moneyType, String productId,
                                       String packageId) throws Exception {
        // Mirrors the page script's BuyVIP call; the description is fixed to "VIP".
        run.callPage(page.webView, "jumpjava", "BuyVIP", months, price, moneyType, "VIP", productId, packageId);
        return (VIPRechargePayActivity) run.follow();
    }

    /** Opens the VIP page in dollars and orders the package through Google Play. */
    VIPRechargePayActivity pickGooglePlay(String months, String price, String productId, String packageId)
            throws Exception {
        page = VIPH5ActivityTest.openFromMe(run, 1);
        me = AppConfig.loginState;
        VIPRechargePayActivity pay = buy(months, price, "1", productId, packageId);
        run.click(R.id.rlGoogleWallet);
        run.click(R.id.tvConfirmPay);
        // Waits until the server has created the order (VIPGooglePaySendIncrease), pay.order is
        // set and the spinner is hidden, so the purchase can be answered.
        assertTrue(run.waitFor(() -> run.server.calls.contains("VIPGooglePaySendIncrease") && pay.order != null
                && pay.progressBar.getVisibility() == View.GONE));
        return pay;
    }

    /** Answers the store's purchase screen with a purchase of the product for the order. */
    static void purchase(VIPRechargePayActivity pay, String productId, String orderNo) {
        // Purchase data in the store's format; developerPayload carries the order number that the
        // app compares with its order.
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseState\":0,"
                + "\"developerPayload\":\"" + orderNo + "\",\"purchaseToken\":\"token-1\"}";
        // Same request code as the cancelled case; the signature is accepted as given.
        shadowOf(pay).callOnActivityResult(102, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature-1"));
    }

    /** The Alipay client's answer, as the pay thread hands it to the screen. */
    private void alipayAnswers(VIPRechargePayActivity pay, String status) {
        // Message 100 carries the client's result string; run.idle() lets the handler run before
        // the test checks the screen.
        pay.handler.obtainMessage(100, "resultStatus={" + status + "};memo={};result={}").sendToTarget();
        run.idle();
    }

    private VipPorts.Order onlyOrder() {
        // Fails the test unless exactly one order is stored.
        assertEquals(1, run.server.vip.orders(me).size());
        return run.server.vip.orders(me).get(0);
    }

    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }
}
