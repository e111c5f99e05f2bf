/*
 * Walks the settings screen opened from Me. start signs in, goes to Me and opens the settings, so
 * each test begins there with userId set. The tests check what each action leaves behind, not only
 * what it shows: the ring flag in RingStatusDatabase, the server's blacklist set, files in the
 * external cache, notices kept by NoticeManager, and the sign-in state and exit preference after
 * logout. The blacklist test lowers the server's page size to 2 so that three entries need paging.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.KcPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.c.notice.RingStatusDatabase;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.notice.UserSummary;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import proto.NoticeProtos;

/**
 * The settings reached from the Me screen: the sound switch, the blacklist, about, clearing the
 * cache and the chat history, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private AppRun run;
    private int userId;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("ann@example.com", 1);
        userId = AppConfig.loginState;
        run.click(R.id.ivTabMine);
        run.follow();
        run.click(R.id.vSetup);
        run.follow();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void soundSwitchIsKept() throws Exception {
        // The first tap stores ring as 1. Reopening the screen and tapping again stores 0, which
        // shows the switch starts from the saved value each time it is shown.
        run.click(R.id.switchNoticePersonSound);
        assertTrue(run.waitFor(() -> RingStatusDatabase.getInstance(run.app).getRingStatus(userId).ring == 1));
        run.open(new Intent(run.app, SetupActivity.class));
        run.click(R.id.switchNoticePersonSound);
        assertTrue(run.waitFor(() -> RingStatusDatabase.getInstance(run.app).getRingStatus(userId).ring == 0));
    }

    @Test
    public void blacklistPagesAndRemoves() throws Exception {
        // With a page size of 2, three entries take two pages; the last account added is listed
        // first and the first one added comes last.
        run.server.mine.pageSize = 2;
        // The returned set is the server's live blacklist, so entries added here appear to the app
        // and its removals show up here.
        Set<Integer> blacklist = run.server.mine.blacklist(userId);
        for (String name : new String[]{"Bob", "Cat", "Dan"}) {
            blacklist.add(run.server.accounts.addEmailAccount(name + "@example.com", "x", name).userId);
        }
        run.click(R.id.vBlacklist);
        BlackListActivity screen = (BlackListActivity) run.follow();
        assertTrue(run.waitFor(() -> screen.blacklist.size() == 2));
        assertEquals("Dan", screen.blacklist.get(0).nickname);

        KcPullToRefreshListView body = screen.findViewById(R.id.ptrlvBody);
        // The pull-up loads the third entry. The next pull finds nothing more and disables
        // pulling, while the empty tip stays hidden.
        run.pullUp(body);
        assertTrue(run.waitFor(() -> screen.blacklist.size() == 3));
        assertEquals("Bob", screen.blacklist.get(2).nickname);
        run.pullUp(body);
        assertTrue(run.waitFor(() -> body.getMode() == PullToRefreshBase.Mode.DISABLED));
        assertEquals(3, screen.blacklist.size());
        assertEquals(View.GONE, screen.emptyTipsView.getVisibility());

        ListView list = body.getRefreshableView();
        UserSummary cat = screen.blacklist.get(1);
        assertEquals("Cat", ((TextView) list.getChildAt(1).findViewById(R.id.tvNickname)).getText().toString());
        // Row 1's remove button opens a confirmation found by its text. Confirming drops that
        // entry from both the screen's list and the server's set.
        list.getChildAt(1).findViewById(R.id.vRemove).performClick();
        assertTrue(run.clickText(run.app.getString(R.string.wc_blacklist_remove)));
        assertTrue(run.waitFor(() -> screen.blacklist.size() == 2));
        assertFalse(screen.blacklist.contains(cat));
        assertFalse(blacklist.contains(cat.id));
        assertEquals(2, blacklist.size());
    }

    @Test
    public void refusedRemovalKeepsTheRowAndAnEmptyListSaysSo() throws Exception {
        Set<Integer> blacklist = run.server.mine.blacklist(userId);
        int bob = run.server.accounts.addEmailAccount("bob@example.com", "x", "Bob").userId;
        blacklist.add(bob);
        run.click(R.id.vBlacklist);
        BlackListActivity screen = (BlackListActivity) run.follow();
        assertTrue(run.waitFor(() -> screen.blacklist.size() == 1));
        // Removing the id on the server first makes the server refuse the removal. The screen
        // shows the server's message, keeps the row and hides its loading view.
        blacklist.remove(bob);
        KcPullToRefreshListView body = screen.findViewById(R.id.ptrlvBody);
        body.getRefreshableView().getChildAt(0).findViewById(R.id.vRemove).performClick();
        assertTrue(run.clickText(run.app.getString(R.string.wc_blacklist_remove)));
        assertTrue(run.toastShown("Not on the blacklist"));
        assertEquals(1, screen.blacklist.size());
        assertEquals(View.GONE, screen.loadingView.getVisibility());

        // With the set now empty, a fresh screen shows the empty tip and disables pulling.
        BlackListActivity empty = run.open(new Intent(run.app, BlackListActivity.class));
        assertTrue(run.waitFor(() -> empty.emptyTipsView.getVisibility() == View.VISIBLE));
        assertEquals(PullToRefreshBase.Mode.DISABLED, ((KcPullToRefreshListView) empty.findViewById(R.id.ptrlvBody)).getMode());
    }

    @Test
    public void aboutShowsTheVersionAndTheTerms() throws Exception {
        run.click(R.id.vAboutWhenChat);
        run.follow();
        // The about page shows the app version, and its two links open H5Activity with the privacy
        // and agreement URLs from AppConfig.
        assertTrue(run.texts().contains("Version 1.4.0"));
        run.click(R.id.vPrivacyPolicy);
        Intent page = shadowOf(run.app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.agreementUrl, page.getStringExtra("WebUrl"));
        run.click(R.id.vUserAgreement);
        assertEquals(AppConfig.userAgreementUrl, shadowOf(run.app).getNextStartedActivity().getStringExtra("WebUrl"));
    }

    @Test
    public void cacheAndChatHistoryAreCleared() throws Exception {
        // A 2048-byte file is written to the external cache. After the clear is confirmed, the
        // size reads 0.00MB and the file is gone.
        File cached = new File(run.current.getExternalCacheDir(), "old.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        run.click(R.id.vClearCache);
        assertTrue(run.clickText(run.app.getString(R.string.wc_confirm_clear_cache)));
        TextView size = run.current.findViewById(R.id.tvCacheSize);
        assertTrue(run.waitFor(() -> "0.00MB".contentEquals(size.getText())));
        assertEquals(run.app.getString(R.string.wc_cache_cleared), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        NoticeManager notices = NoticeManager.getInstance(run.app);
        // A social notice is handed to NoticeManager as the bytes it would receive. Once it is
        // stored, clearing the chat log must remove it.
        notices.onNoticeReceived(NoticeProtos.Notice.newBuilder().setNoticeId("n-1").setCategory(100005)
                .setBodyType(0).setSenderId("100005").setReceiverId("" + userId).setCreateTime("2026-12-14 10:00:00.000")
                .setBody(NoticeProtos.SocialBody.newBuilder().setUserId("100005").setNickName("Bob").setText("Hi")
                        .build().toByteString()).build().toByteArray());
        assertTrue(run.waitFor(() -> notices.getNotice("n-1") != null));
        run.click(R.id.vClearChatLog);
        assertTrue(run.clickText(run.app.getString(R.string.wc_confirm_clear_chat_log)));
        assertNull(notices.getNotice("n-1"));
        assertEquals(run.app.getString(R.string.wc_chat_log_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutLeadsToTheLoginScreen() throws Exception {
        // Confirming logout starts LoginActivity, sets AppConfig.loginState back to 0 and sets the
        // exit preference to true.
        run.click(R.id.vLogout);
        assertTrue(run.clickText(run.app.getString(R.string.wc_logout)));
        Intent login = run.nextStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, AppConfig.loginState);
        assertTrue(PreferenceUtils.getBoolean(run.app, PrefKeys.exitKey));
    }
}
