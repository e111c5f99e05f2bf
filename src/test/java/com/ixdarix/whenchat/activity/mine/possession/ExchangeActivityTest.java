/*
 * Drives the exchange screen through the app's own UI. It signs in, seeds 50 income and 7 diamonds
 * on the server that AppRun starts, and opens the screen by calling "Exchange" on the invite
 * page's "jumpjava" web bridge. It then checks the totals shown, the two refusals made before any
 * request, and one successful exchange. A local broadcast receiver counts possession-change
 * notices so the test can require exactly one.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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
import org.robolectric.shadows.ShadowToast;

/** Income exchanged for diamonds, opened from the invite page's script. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        // A fresh AppRun per test keeps the server's wallet and earnings from leaking between
        // tests; stop() shuts that server down afterwards.
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void incomeIsExchangedAndAnAmountOverItRefused() throws Exception {
        run.signIn("ann@example.com", 1);
        int me = AppConfig.loginState;
        run.server.earnings.addIncome(me, 50, "Calls");
        run.server.wallet.setDiamonds(me, 7);
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vInvite);
        run.follow();
        run.callPage(run.current.findViewById(R.id.wvH5Content), "jumpjava", "Exchange");
        ExchangeActivity screen = (ExchangeActivity) run.follow();
        // A one-element array lets the anonymous receiver increment a counter that the test reads
        // later, since captured locals must be effectively final.
        int[] changes = new int[1];
        LocalBroadcastManager.getInstance(run.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("WCActionPossessionChanged"));

        assertTrue(run.waitFor(() -> screen.bodyView.getVisibility() == View.VISIBLE));
        assertEquals("¥", text(R.id.tvAmountCurrencySymbol));
        assertEquals("50.0", text(R.id.tvTotalAmount));
        // 50 income is shown as 500.0 convertible, so this screen converts at ten per unit.
        assertEquals("500.0", text(R.id.tvTotalConvertibleZb));

        run.click(R.id.vExchange);
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_please_input_exchange_amount)));
        // 51 is one over the 50 income, so the screen refuses it locally: no spinner and no
        // ZbExchangeIncrease request reach the server.
        run.type(R.id.etInput, "51");
        run.click(R.id.vExchange);
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_exchange_amount_beyond_convertible)));
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertFalse(run.server.calls.contains("ZbExchangeIncrease"));

        run.type(R.id.etInput, "5");
        // Typing 5 shows the preview 5 × 10 = 50.0 before anything is sent.
        assertEquals(View.VISIBLE, screen.convertibleZbView.getVisibility());
        assertEquals("50.0", text(R.id.tvConvertibleZb));
        run.click(R.id.vExchange);
        assertTrue(run.waitFor(() -> "45.0".equals(text(R.id.tvTotalAmount))));
        assertTrue(ShadowToast.showedToast(run.app.getString(R.string.wc_exchange_success)));
        // The diamonds go from 7 to 7 + 50 = 57 and the income from 50 to 45, and the change
        // broadcast fires once.
        assertEquals(57, run.server.wallet.diamonds(me));
        assertEquals(45, run.server.earnings.income(me), 0);
        assertEquals(1, changes[0]);
    }

    private String text(int viewId) {
        return ((TextView) run.current.findViewById(viewId)).getText().toString();
    }
}
