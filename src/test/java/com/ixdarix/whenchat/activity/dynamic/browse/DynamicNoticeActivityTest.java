/*
 * Covers the screen listing praise and share notices on the user's own moments, reached from the
 * lobby's female entrance. Notices reach the app in two ways: those queued on the server arrive in
 * the catch-up after sign-in, and later ones arrive at once while NimMsgService runs. Both land in
 * NoticeManager's store, whose unread count the screen clears when it opens. The tests follow a
 * notice to its moment and a deletion back to the list, page the notices by time in pages of 30,
 * show remark names from FriendDatabase, and check the store after leaving. The store outlives
 * each test, so setup empties it first.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.notice.DynamicNoticeBody;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.server.AccountPorts;
import standin.server.DynamicPorts;

/**
 * The notices of praises and shares of one's moments, opened from the lobby's moments entrance of
 * a woman's lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // The notice stores outlive a test in this JVM.
        NoticeManager.getInstance(run.app).clearChatDatabase();
        // Together with the clear, this gives each test a known unread count to start from, which
        // the exact counts below rely on.
        NoticeManager.getInstance(run.app).updateUnreadCount(1002, true);
    }

    @After
    public void stop() {
        // Stops the whole run, the app side as well as the server.
        run.stop();
    }

    private DynamicNoticeActivity openFromLobby() {
        run.click(R.id.ivTabNotice);
        run.follow();
        run.current.findViewById(R.id.layout_dynamic_entrance_female).performClick();
        // Two follows: the tab opens the lobby, and the entrance opens the notice screen.
        return (DynamicNoticeActivity) run.follow();
    }

    @Test
    public void noticesAreReadOpenTheMomentAndGoWithIt() throws Exception {
        // Ben praises Amy's moment while she is signed out, and shares it once she is signed in:
        // the first notice comes with her sign-in's catch-up, the second at once.
        int amy = run.server.accounts.addEmailAccount("amy@example.com", "secret12", "Amy").userId;
        AccountPorts.Account ben = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben");
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(amy, "sunset");
        run.server.dynamic.praise(ben.userId, moment.dynamicId);
        run.signIn("amy@example.com", 2);
        assertTrue(run.waitFor(() -> NoticeManager.getInstance(run.app).getUnreadCount() == 1));
        // The server's queue is empty, so the catch-up after sign-in took the praise notice.
        assertTrue(run.server.notices.waiting(amy).isEmpty());
        // Once the service runs, the share's notice is delivered while the user is signed in,
        // raising the count to 2.
        run.startService(NimMsgService.class);
        run.server.dynamic.share(ben.userId, moment.dynamicId);
        assertTrue(run.waitFor(() -> NoticeManager.getInstance(run.app).getUnreadCount() == 2));

        DynamicNoticeActivity notices = openFromLobby();
        // Opening the screen marks every notice read.
        assertEquals(0, NoticeManager.getInstance(run.app).getUnreadCount());
        assertEquals(2, notices.noticeList.size());
        assertTrue(run.texts().contains("Ben"));

        RecyclerView rows = notices.findViewById(R.id.rv_dynamic_notice);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(notices).getNextStartedActivityForResult();
        // The moment is opened for a result under REQUEST_NOTICE_DETAIL, so the list learns of a
        // deletion when the detail screen returns.
        assertEquals(DynamicNoticeActivity.REQUEST_NOTICE_DETAIL, opened.requestCode);
        assertEquals(moment.dynamicId, opened.intent.getStringExtra("dynamicId"));
        assertEquals(0, opened.intent.getIntExtra("from", -1));

        // Amy deletes the moment there; its notices go.
        DynamicDetailActivity detail = run.open(opened.intent);
        assertTrue(run.waitFor(() -> detail.scrollView.getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.iv_letter).performClick();
        // Confirms the deletion in the dialog that iv_letter opened on the user's own moment.
        run.clickInDialog(R.id.btnRight);
        assertTrue(run.waitFor(() -> moment.status == 4));
        // Robolectric does not route results between activities, so the detail's result code and
        // intent are passed back to the notice screen by hand.
        shadowOf(notices).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        run.idle();
        assertTrue(notices.noticeList.isEmpty());
        // The notices are gone from the store as well as from the screen's list.
        assertTrue(NoticeManager.getInstance(run.app).queryNotices(null, 30, 2).isEmpty());
    }

    @Test
    public void noticesPageByTimeToTheEndAndAreKeptReadOnLeaving() throws Exception {
        int amy = run.server.accounts.addEmailAccount("amy@example.com", "secret12", "Amy").userId;
        int ben = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben").userId;
        int carl = run.server.accounts.addEmailAccount("carl@example.com", "secret12", "Carl").userId;
        // Stores a remark name for the first sharer, which the list must show in place of the
        // notice's name.
        run.server.accounts.addFriend(amy, ben, "Neighbour Ben");
        run.signIn("amy@example.com", 2);
        run.startService(NimMsgService.class);
        // Ben and Carl share 35 of Amy's moments, one after another; each notice reaches her app.
        // The notices keep whole seconds: the last 30 come a second after the first 5.
        List<String> shared = new ArrayList<>();
        for (int i = 0; i < 35; i++) {
            if (i == 5) {
                // Sleeps until just past the next whole second (e.g. at 12.345 s: 1000 - 345 + 10
                // = 665 ms, waking at 13.010 s), so moments 5 to 34 get a later second than 0 to 4
                // and the pages of 30 and 5 split cleanly by time.
                Thread.sleep(1000 - System.currentTimeMillis() % 1000 + 10);
            }
            shared.add(run.server.dynamic.addMoment(amy, "moment " + i).dynamicId);
            // Even-numbered moments are shared by the friend with the remark name, odd ones by the
            // other account.
            run.server.dynamic.share(i % 2 == 0 ? ben : carl, shared.get(i));
            run.idle();
        }
        // Also waits for the remark name, which arrives on its own path, apart from the notices.
        assertTrue(run.waitFor(() -> NoticeManager.getInstance(run.app).getUnreadCount() == 35
                && FriendDatabase.getInstance(run.app).getRemarkName(ben) != null));

        DynamicNoticeActivity notices = openFromLobby();
        assertEquals(30, notices.noticeList.size());
        // The first row belongs to the later 30 shares, newest first; the notice's extraUrl holds
        // the shared moment's id.
        assertTrue(shared.subList(5, 35).contains(((DynamicNoticeBody) notices.noticeList.get(0).body).extraUrl));
        // A remark name, kept for the member who acted, replaces the name the notice carries.
        assertTrue(run.texts().contains("Neighbour Ben"));

        RecyclerView rows = notices.findViewById(R.id.rv_dynamic_notice);
        rows.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> notices.noticeList.size() == 35));
        // The 35th row is one of the first five shares, loaded by the second page.
        assertTrue(shared.subList(0, 5).contains(((DynamicNoticeBody) notices.noticeList.get(34).body).extraUrl));
        rows.scrollBy(0, 100000);
        run.idle();
        // A scroll that finds nothing more sets endReached and leaves the list at 35.
        assertTrue(notices.endReached);
        assertEquals(35, notices.noticeList.size());

        // Back on the screen, the first page is reloaded and paging goes on from it again.
        run.controller.pause().resume();
        run.idle();
        assertEquals(30, notices.noticeList.size());
        rows.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> notices.noticeList.size() == 35));

        run.controller.pause().stop().destroy();
        run.idle();
        // After the screen is destroyed the store has no latest notice left.
        assertNull(NoticeManager.getInstance(run.app).getLatestNotice());
        // The friend table outlives the test, so the friend row is removed by hand.
        FriendDatabase.getInstance(run.app).deleteFriend(ben);
    }
}
