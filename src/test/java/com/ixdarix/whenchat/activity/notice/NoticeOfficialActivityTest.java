package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.WithdrawActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.notice.ProfileNoticeBody;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proto.NoticeProtos;

/**
 * The official notices, opened from their row in the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeOfficialActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
    }

    @After
    public void stop() {
        run.stop();
    }

    private void post(int second, String text, String subject, String url) {
        run.server.notices.postOfficial(NoticeProtos.ProfileBody.newBuilder().setTitle(text).setSender(text)
                .setSubject(subject).setSummary(url).build(), String.format("2026-01-01 10:00:%02d.000", second));
        run.idle();
    }

    @Test
    public void officialNoticesComeInPagesAndOpenWhatTheirSubjectNames() throws Exception {
        run.signIn("ann@example.com", 1);
        run.startService(NimMsgService.class);
        for (int i = 1; i <= 11; i++) {
            post(i, "Notice " + i, "", "");
        }
        post(12, "Read the ##terms## first", "WCN_Back_00002", "http://site/terms");
        post(13, "Withdraw your earnings", "WCN_Back_00013", "");
        assertEquals(13, NoticeMainDatabase.getInstance(run.app).getUnreadCount(1000));

        run.click(R.id.ivTabNotice);
        run.follow();
        assertTrue(run.clickText(run.app.getString(R.string.wc_whenchat_team)));
        NoticeOfficialActivity official = (NoticeOfficialActivity) run.follow();
        assertTrue(run.waitFor(() -> official.notices.size() == 10));
        assertEquals(0, NoticeMainDatabase.getInstance(run.app).getUnreadCount(1000));
        assertEquals("Withdraw your earnings", ((ProfileNoticeBody) official.notices.get(9).body).sender);
        assertTrue(official.refreshLayout.isEnabled());
        run.pullToRefresh(official.refreshLayout);
        assertTrue(run.waitFor(() -> official.notices.size() == 13));
        assertEquals("Notice 1", ((ProfileNoticeBody) official.notices.get(0).body).sender);

        official.recyclerView.scrollToPosition(12);
        run.idle();
        assertTrue(run.clickText("Read the terms first"));
        Intent page = shadowOf(run.app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://site/terms", page.getStringExtra("WebUrl"));
        assertTrue(run.clickText("Withdraw your earnings"));
        Intent withdraw = shadowOf(run.app).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(1, withdraw.getIntExtra("entrance", -1));

        post(14, "Welcome back", "", "");
        assertTrue(run.waitFor(() -> official.notices.size() == 14));
        assertEquals(0, NoticeMainDatabase.getInstance(run.app).getUnreadCount(1000));
    }
}
