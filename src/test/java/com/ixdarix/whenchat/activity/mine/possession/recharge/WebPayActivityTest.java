/*
 * Tests WebPayActivity on its own. open builds the intent from a Payment letter, the URL and the
 * title-bar flag, and the tests drive the page through jumpjava bridge calls, the back button and
 * the chrome client's title callback. The outcome is read as the activity's result code, with
 * RESULT_OK meaning paid. A Stripe result is held until back is pressed, and it counts only when
 * Payment is F.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pay page: the page's answers through the "jumpjava" bridge and what back means. */
@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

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
    public void pageAnswersPaidOrNotThroughTheBridge() throws Exception {
        WebPayActivity paid = open("D", false);
        // With ShowTitleBar false the title bar is hidden, and the URL passed in is loaded
        // unchanged.
        assertEquals(View.GONE, paid.findViewById(R.id.vTitleBar).getVisibility());
        assertEquals(run.server.url() + "h5/PaypalPay", shadowOf(webView(paid)).getLastLoadedUrl());
        // returnToApplication finishes the page at once: "1" gives RESULT_OK and "0" gives
        // RESULT_CANCELED.
        run.callPage(webView(paid), "jumpjava", "returnToApplication", "1");
        assertTrue(paid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());

        WebPayActivity unpaid = open("D", false);
        run.callPage(webView(unpaid), "jumpjava", "returnToApplication", "0");
        assertTrue(unpaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
    }

    @Test
    public void backCountsAsPaidOnlyAfterAStripeSuccess() throws Exception {
        WebPayActivity stripe = open("F", true);
        // StripePayResult does not finish the page. A "0" is held, and the later back press, here
        // the title bar's back icon, finishes with RESULT_OK; "1" followed by back gives
        // RESULT_CANCELED.
        run.callPage(webView(stripe), "jumpjava", "StripePayResult", "0");
        run.click(R.id.ivBack);
        assertTrue(stripe.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stripe).getResultCode());

        WebPayActivity failed = open("F", true);
        run.callPage(webView(failed), "jumpjava", "StripePayResult", "1");
        failed.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        // The same "0" under Payment D does not count, so back still ends in RESULT_CANCELED.
        WebPayActivity paypal = open("D", true);
        run.callPage(webView(paypal), "jumpjava", "StripePayResult", "0");
        paypal.onBackPressed();
        assertTrue(paypal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paypal).getResultCode());
    }

    @Test
    public void titleIsThePagesUnlessItIsItsAddress() throws Exception {
        WebPayActivity page = open("F", true);
        WebView web = webView(page);
        TextView title = page.findViewById(R.id.tvTitle);

        // A real title is shown as it is. A title that is the page's own address, even with https
        // in place of http, leaves the title empty.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Card payment");
        assertEquals("Card payment", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, web.getUrl().replace("http://", "https://"));
        assertEquals("", title.getText().toString());
    }

    /**
     * Every page gets the same URL under the server's h5 path; only Payment and the title-bar flag
     * vary.
     */
    private WebPayActivity open(String payment, boolean titleBar) {
        return run.open(new Intent(run.app, WebPayActivity.class).putExtra("Payment", payment)
                .putExtra("WebUrl", run.server.url() + "h5/PaypalPay").putExtra("ShowTitleBar", titleBar));
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.wvH5Content);
    }
}
