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
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import proto.NoticeProtos;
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
        NoticeManager.getInstance(run.app).updateUnreadCount(1002, true);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Hands the member's notices to the app, as its notice link does when the server pushes them. */
    private void receiveNotices(int memberId) {
        for (NoticeProtos.Notice notice : run.server.dynamic.notices(memberId)) {
            NoticeManager.getInstance(run.app).onNoticeReceived(notice.toByteArray());
            // One at a time, as they arrive.
            run.idle();
        }
    }

    private DynamicNoticeActivity openFromLobby() {
        run.click(R.id.ivTabNotice);
        run.follow();
        run.current.findViewById(R.id.layout_dynamic_entrance_female).performClick();
        return (DynamicNoticeActivity) run.follow();
    }

    @Test
    public void noticesAreReadOpenTheMomentAndGoWithIt() throws Exception {
        run.signIn("amy@example.com", 2);
        AccountPorts.Account ben = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben");
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(AppConfig.loginState, "sunset");
        run.server.dynamic.praise(ben.userId, moment.dynamicId);
        run.server.dynamic.share(ben.userId, moment.dynamicId);
        receiveNotices(AppConfig.loginState);
        assertEquals(2, NoticeManager.getInstance(run.app).getUnreadCount());

        DynamicNoticeActivity notices = openFromLobby();
        assertEquals(0, NoticeManager.getInstance(run.app).getUnreadCount());
        assertEquals(2, notices.noticeList.size());
        assertTrue(run.texts().contains("Ben"));

        RecyclerView rows = notices.findViewById(R.id.rv_dynamic_notice);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(notices).getNextStartedActivityForResult();
        assertEquals(DynamicNoticeActivity.REQUEST_NOTICE_DETAIL, opened.requestCode);
        assertEquals(moment.dynamicId, opened.intent.getStringExtra("dynamicId"));
        assertEquals(0, opened.intent.getIntExtra("from", -1));

        // Amy deletes the moment there; its notices go.
        DynamicDetailActivity detail = run.open(opened.intent);
        assertTrue(run.waitFor(() -> detail.scrollView.getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.iv_letter).performClick();
        run.clickInDialog(R.id.btnRight);
        assertTrue(run.waitFor(() -> moment.status == 4));
        shadowOf(notices).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        run.idle();
        assertTrue(notices.noticeList.isEmpty());
        assertTrue(NoticeManager.getInstance(run.app).queryNotices(null, 30, 2).isEmpty());
    }

    @Test
    public void noticesPageByTimeToTheEndAndAreKeptReadOnLeaving() throws Exception {
        run.signIn("amy@example.com", 2);
        FriendInfo ben = new FriendInfo(100900);
        ben.remark = "Neighbour Ben";
        FriendDatabase.getInstance(run.app).saveFriend(ben);
        for (int i = 0; i < 35; i++) {
            NoticeProtos.DynamicBody body = NoticeProtos.DynamicBody.newBuilder().setNoticeType(100900 + i % 2)
                    .setTargetName("Ben").setTargetIcon("").setAction(1).setExtraText("").setExtraUrl("d" + i).build();
            NoticeManager.getInstance(run.app).onNoticeReceived(NoticeProtos.Notice.newBuilder()
                    .setNoticeId("n" + i).setCategory(1002).setSubCategory(AppConfig.loginState).setBodyType(14)
                    .setSenderId("Ben").setReceiverId("").setCreateTime(String.format("2026-05-01 10:%02d:00.000", i))
                    .setBody(body.toByteString()).build().toByteArray());
            run.idle();
        }
        DynamicNoticeActivity notices = openFromLobby();
        assertEquals(30, notices.noticeList.size());
        assertEquals("n34", notices.noticeList.get(0).noticeId);
        // A remark name, kept for the member who acted, replaces the name the notice carries.
        assertTrue(run.texts().contains("Neighbour Ben"));

        RecyclerView rows = notices.findViewById(R.id.rv_dynamic_notice);
        rows.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> notices.noticeList.size() == 35));
        assertEquals("n0", notices.noticeList.get(34).noticeId);
        rows.scrollBy(0, 100000);
        run.idle();
        assertTrue(notices.endReached);
        assertEquals(35, notices.noticeList.size());

        run.controller.pause().stop().destroy();
        run.idle();
        assertNull(NoticeManager.getInstance(run.app).getLatestNotice());
        FriendDatabase.getInstance(run.app).deleteFriend(100900);
    }
}
