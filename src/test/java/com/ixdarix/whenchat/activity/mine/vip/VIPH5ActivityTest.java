/*
 * Covers the VIP web page reached from the Me tab. The tests check the address it loads and the
 * script calls it makes back into the app: BuyVIP opens the pay screen, and PersonCurrencyModify
 * changes the currency on the server and reloads the page. They also check how the screen swaps
 * the web view for its empty tips after a load error. The URL test screen is covered as well.
 * openFromMe is shared with the pay tests, which reach the page the same way.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP page from Me, its script bridge (currency, buying months) and the address test screen. */
@RunWith(RobolectricTestRunner.class)
public class VIPH5ActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void pageFromMeBuysTheMonthsItNames() throws Exception {
        VIPH5Activity page = openFromMe(run, 1);
        // The page address carries the member's id and a numeric language code. The regex blanks
        // the code, so the check does not depend on the device language.
        assertEquals(AppConfig.vipUrl + "?ID=" + AppConfig.loginState + "&lang=",
                shadowOf(page.webView).getLastLoadedUrl().replaceAll("lang=\\d+$", "lang="));

        // BuyVIP arguments in order: months, price, money type (1 for dollars), description, store
        // product id and package id.
        run.callPage(page.webView, "jumpjava", "BuyVIP", "3", "12.99", "1", "VIP for 3 months", "vip_3", "V3");

        // follow() returns the activity started by the last action, here the pay screen built from
        // those arguments.
        VIPRechargePayActivity pay = (VIPRechargePayActivity) run.follow();
        assertEquals("VIP for 3 months", text(R.id.tvDescription));
        assertEquals("To pay: $12.99", text(R.id.tvTotalFee));
        assertEquals("Pay $12.99", text(R.id.tvConfirmPay));
        assertEquals("vip_3", pay.productId);
        // Dollar purchases list Google Play among the pay methods.
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_pay_google_wallet)));
    }

    @Test
    public void currencyIsChangedFromThePageWhichReloads() throws Exception {
        VIPH5Activity page = openFromMe(run, 0);

        // The currency in use is sent nowhere.
        run.callPage(page.webView, "jumpjava", "PersonCurrencyModify", "0");
        run.clickInDialog(R.id.vConfirm);
        assertFalse(run.server.calls.contains("PersonCurrencyModify"));

        run.callPage(page.webView, "jumpjava", "PersonCurrencyModify", "0");
        // Picking dollars and confirming stores currency 1 for the member; the page reloads
        // exactly once to show it.
        run.clickInDialog(R.id.rbtnDollar);
        run.clickInDialog(R.id.vConfirm);
        assertTrue(run.waitFor(() -> shadowOf(page.webView).getReloadInvocations() == 1));
        assertEquals(1, run.server.wallet.currency(AppConfig.loginState));
    }

    @Test
    public void pageThatFailsToLoadGivesWayToTheEmptyTipsUntilItLoadsAgain() throws Exception {
        VIPH5Activity page = openFromMe(run, 0);
        // The client is driven by hand so the order of start, error and finish events can be
        // chosen.
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(AppConfig.vipUrl); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "no network"; }
        };

        // An error that arrives between start and finish must outlast onPageFinished: the web view
        // and spinner stay hidden and only the empty tips show.
        client.onPageStarted(page.webView, AppConfig.vipUrl, null);
        client.onReceivedError(page.webView, request, error);
        client.onPageFinished(page.webView, AppConfig.vipUrl);
        assertEquals(View.GONE, page.webView.getVisibility());
        assertEquals(View.VISIBLE, page.emptyTipsView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());

        // A new start clears the error state and brings the web view and spinner back until the
        // next finish.
        client.onPageStarted(page.webView, AppConfig.vipUrl, null);
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.emptyTipsView.getVisibility());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
    }

    @Test
    public void addressTestScreenOpensTheTypedAddress() throws Exception {
        run.open(new Intent(run.app, WebViewTestActivity.class));
        // With the field empty no screen is started; only the prompt toast appears.
        run.click(R.id.tvStart);
        assertEquals("请输入URL", ShadowToast.getTextOfLatestToast());

        run.type(R.id.etUrl, AppConfig.guideUrl);
        run.click(R.id.tvStart);
        H5Activity shown = (H5Activity) run.follow();
        // The typed address is passed unchanged to H5Activity, whose web view loads it.
        assertEquals(AppConfig.guideUrl, shadowOf((android.webkit.WebView) shown.findViewById(R.id.wvH5Content)).getLastLoadedUrl());
    }

    /** Signs in with the pay currency (0 yuan, 1 dollars) and opens the VIP page from Me. */
    static VIPH5Activity openFromMe(AppRun run, int currency) throws Exception {
        // Signing in sets AppConfig.loginState to the member id, which the following server call
        // and the page address use.
        run.signIn("ann@example.com", 1);
        run.server.wallet.setCurrency(AppConfig.loginState, currency);
        run.click(R.id.ivTabMine);
        // Tapping the Me tab switches to that screen before its VIP entry can be clicked.
        run.follow();
        run.click(R.id.vVip);
        return (VIPH5Activity) run.follow();
    }

    /**
     * Reads from run.current, so it sees whichever screen the last follow() or open() made
     * current.
     */
    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }
}
