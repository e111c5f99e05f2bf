/*
 * Gives the AppWordConfigBrowse port a chosen one-byte status and fires
 * WordConfigRequest.fetchConfigs to see what the reply turns into. Some statuses start the login
 * screen with an AlertType extra: '7' starts it with ForceUpdate, '8' with a banned dialog, and
 * byte 63 with the maintenance text formatted with "3". Status '1' only shows a system-error toast
 * tagged 11_120. With the server stopped, a registration attempt shows the network-interruption
 * toast tagged 11_123.
 */
package com.ixdarix.whenchat.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.EmailRegisterStep1Activity;
import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A request goes through RequestManager to the server stand-in; the server's one-byte status
 * replies become what ResponseHandler shows, and a network error its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    private Intent replyWith(byte status) throws Exception {
        run.server.setStatusReply("AppWordConfigBrowse", status);
        new WordConfigRequest(0).fetchConfigs(run.app);
        // The condition is met by either outcome: a toast after the server has seen the call, or a
        // started activity. The result of waitFor is not checked, so a timeout shows only as a
        // null intent or a failed assertion later.
        run.waitFor(() -> run.server.calls.contains("AppWordConfigBrowse") && ShadowToast.getLatestToast() != null
                || shadowOf(run.app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns and gives null when no activity was
        // started, so each call to replyWith reads only its own intent.
        return shadowOf(run.app).getNextStartedActivity();
    }

    @Test
    public void forcedUpdateOpensTheLoginScreenWithItsAlert() throws Exception {
        // The status is the character '7', not the number 7.
        Intent intent = replyWith((byte) '7');
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ForceUpdate", intent.getStringExtra("AlertType"));
    }

    @Test
    public void banAndMaintenanceOpenTheLoginScreenWithTheirDialog() throws Exception {
        Intent banned = replyWith((byte) '8');
        assertEquals("Dialog", banned.getStringExtra("AlertType"));
        assertEquals(run.app.getString(R.string.wc_public_account_banned), banned.getStringExtra("AlertText"));

        // A second reply in the same test works because the first call already took the banned
        // intent off the queue.
        Intent maintenance = replyWith((byte) 63);
        assertEquals(String.format(run.app.getString(R.string.wc_public_system_maintaining_time), "3"),
                maintenance.getStringExtra("AlertText"));
    }

    @Test
    public void systemErrorIsAToastWithThePortCode() throws Exception {
        // No activity is started here, so the intent returned, null, is ignored and only the toast
        // is checked.
        replyWith((byte) '1');
        assertEquals("11_120 : " + String.format(run.app.getString(R.string.wc_public_system_error), 1),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorIsAToast() throws Exception {
        // Stopping the server before the request makes the registration call fail at the network
        // level.
        run.server.stop();
        run.open(new Intent(run.app, EmailRegisterStep1Activity.class));
        run.type(R.id.etEmail, "ann@example.com");
        run.type(R.id.etPassword, "secret12");
        run.click(R.id.vNext);
        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        // The network toast joins the message and the code 11_123 with no separator, unlike the
        // system-error toast, which uses " : ".
        assertEquals(run.app.getString(R.string.wc_network_interruption) + "11_123", ShadowToast.getTextOfLatestToast());
    }
}
