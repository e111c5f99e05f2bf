/*
 * Drives the invite screen end to end. Setup signs in, gives the server a share-text config and
 * one unread invitation, walks from the Me tab to the invite screen, and waits until the screen
 * has loaded the user's info. Each test then acts as the page's script through the bridge, as the
 * user through clicks, or as the system by handing back results and broadcasts. It checks what the
 * screen started, showed or sent to the server. Bridge calls run off the main thread, so checks
 * first let the main looper run what those calls posted.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.mine.possession.ExchangeActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.WithdrawActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.account.AppWordConfig;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

/**
 * The invite page opened from the Me screen: the web page with its script bridge, the invitation
 * info with its red dot, sharing with the reward dialog, and the QR code dialog that saves itself.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteH5ActivityTest {

    private AppRun run;
    private int userId;
    private InviteH5Activity invite;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Share config of type 2: its last value is the link prefix that a share completes with
        // the user's id, as shareBringsTheRewardDialog checks.
        run.server.core.putWordConfig(2, "Join me", "Video chat", run.server.url() + "files/share.png",
                run.server.url() + "h5/Join.aspx?ID=");
        // Gender 2 picks female on the gender screen that follows sign-in.
        run.signIn("ann@example.com", 2);
        // The id the app stored on sign-in; the share links, the saved QR file name and the
        // server's counts are all keyed by it.
        userId = AppConfig.loginState;
        // An invitation of a new account by this user, which the server keeps unread, so the
        // invite screen shows its red dot.
        run.server.mine.invite(userId, run.server.accounts.addEmailAccount("bob@example.com", "x", "Bob").userId,
                "2026-12-01 10:00:00");
        // The share texts are fetched after sign-in; waiting until type 2 is cached keeps the
        // share-link checks from racing that request.
        assertTrue(run.waitFor(() -> WordConfigRequest.getWordConfig(run.app, 2, false) != null));
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vInvite);
        invite = (InviteH5Activity) run.follow();
        // The screen asks the server for the user's info on opening; the tests start only once
        // that answer has been applied.
        assertTrue(run.waitFor(() -> invite.userInfo != null));
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Calls a method of the page's script bridge, as the page's own script does. */
    private void callBridge(String name, String... args) throws Exception {
        Object bridge = shadowOf(invite.webView).getJavascriptInterface("jumpjava");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        // The page's script calls the bridge on the WebView's own thread, not on the main one.
        FutureTask<Object> call = new FutureTask<>(() -> method.invoke(bridge, (Object[]) args));
        new Thread(call).start();
        // get blocks until the bridge method has run and rethrows its failure wrapped in an
        // ExecutionException, so a failing bridge call fails the test.
        call.get();
        // Whatever the bridge posted to the main looper, such as starting a screen or showing a
        // dialog, runs only here.
        run.idle();
    }

    private Dialog shareDialog(String type) throws Exception {
        // The type string goes to InvitationNew as the page would pass it; these tests use 1, 2
        // and 9.
        callBridge("InvitationNew", type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return dialog;
    }

    private void clickItem(Dialog dialog, int position) {
        GridView grid = dialog.findViewById(R.id.gvBody);
        // getChildAt counts from the first shown cell, so the position matches the adapter only
        // while the grid's first item is on screen.
        grid.performItemClick(grid.getChildAt(position), position, position);
        run.idle();
    }

    @Test
    public void pageAndItsBridge() throws Exception {
        WebView web = invite.webView;
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl().startsWith(AppConfig.inviteMoneyUrl + "?ID="));
        // Acts as the page finishing its load, which makes the screen hide its loading view.
        page.performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, invite.loadingView.getVisibility());

        callBridge("Withdrawals");
        ShadowActivity.IntentForResult withdraw = shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(WithdrawActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        // entrance 1 tells the withdraw screen it was opened from the invite page.
        assertEquals(1, withdraw.intent.getIntExtra("entrance", 0));
        // An OK result from the withdraw screen reloads the page once; the possession broadcast
        // below reloads it again, so the count goes from 1 to 2.
        shadowOf(invite).receiveResult(withdraw.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, page.getReloadInvocations());
        LocalBroadcastManager.getInstance(run.app).sendBroadcast(new Intent("WCActionPossessionChanged"));
        run.idle();
        assertEquals(2, page.getReloadInvocations());

        callBridge("Exchange");
        assertEquals(ExchangeActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        // RuleNew passes the page's rule address, and the screen opens it in the general web
        // screen under the WebUrl extra.
        callBridge("RuleNew", run.server.url() + "h5/Rule.aspx");
        Intent rule = shadowOf(run.app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), rule.getComponent().getClassName());
        assertEquals(run.server.url() + "h5/Rule.aspx", rule.getStringExtra("WebUrl"));
    }

    @Test
    public void redDotLeadsToTheReadDetail() throws Exception {
        assertEquals(View.VISIBLE, invite.inviteDetailRedDot.getVisibility());
        // The dot hides on the click itself, before the server marks the invitations read, which
        // the last check waits for.
        run.click(R.id.vInviteDetail);
        assertEquals(View.GONE, invite.inviteDetailRedDot.getVisibility());
        assertEquals(InviteDetailActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.waitFor(() -> !run.server.mine.hasUnread(userId)));
    }

    @Test
    public void shareBringsTheRewardDialog() throws Exception {
        // A reward text from the server makes the screen show the reward dialog with that text
        // once the share is reported.
        run.server.dynamic.shareReward = "+$0.50";
        clickItem(shareDialog("2"), 0);
        // The last recorded share names item 0's platform and the link built from the config
        // prefix plus the user's id.
        assertTrue(ShareAction.standInShares.get(ShareAction.standInShares.size() - 1)
                .startsWith("FACEBOOK " + run.server.url() + "h5/Join.aspx?ID=" + userId));
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("+$0.50"));
        assertEquals(1, run.server.dynamic.shareReports(userId));
    }

    @Test
    public void copiedLinkAndAShareWithoutReward() throws Exception {
        clickItem(shareDialog("9"), 3);
        ClipboardManager clipboard = (ClipboardManager) run.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 3 only copies the site address with the user's id and toasts; the report count
        // below is 1 after the later share, so copying reports nothing.
        assertEquals(AppWordConfig.SITE_URL + userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(run.app.getString(R.string.wc_copy_link_success), ShadowToast.getTextOfLatestToast());

        clickItem(shareDialog("2"), 1);
        // With no reward text set, the reported share ends in a plain success toast rather than
        // the reward dialog; the idle lets that toast post after the report's answer.
        assertTrue(run.waitFor(() -> run.server.dynamic.shareReports(userId) == 1));
        run.idle();
        assertEquals(run.app.getString(R.string.wc_share_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog);
    }

    @Test
    public void qrCodeIsShownAndSaved() throws Exception {
        Dialog share = shareDialog("1");
        GridView grid = share.findViewById(R.id.gvBody);
        // Type 1 offers five items, the fifth (position 4) being the QR code.
        assertEquals(5, grid.getAdapter().getCount());
        clickItem(share, 4);
        assertFalse(share.isShowing());
        QrCodeDialog qr = (QrCodeDialog) ShadowDialog.getLatestDialog();
        // The save button is enabled once the code image has loaded, which also hides the default
        // image.
        assertTrue(run.waitFor(() -> qr.saveButton.isEnabled()));
        assertEquals(View.GONE, qr.defaultImageView.getVisibility());

        // The save writes into a folder under the public DCIM directory, so that directory is made
        // here first.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        qr.saveButton.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "WhenChat/WC_QRCODE_" + userId + ".jpg");
        assertTrue(saved.length() > 0);
        assertFalse(qr.isShowing());
        // Saving ends by broadcasting a media scan of the new file, which is the last broadcast
        // sent.
        Intent scan = shadowOf(run.app).getBroadcastIntents().get(shadowOf(run.app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
