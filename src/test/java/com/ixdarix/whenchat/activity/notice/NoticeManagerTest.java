package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import proto.NoticeProtos;

/**
 * The rules the notices rest on: unread counts, the order of conversations and messages, and the
 * send states.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    private AppRun run;
    private NoticeMainDatabase lobby;
    private int ann;
    private int bob;
    private int carl;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
        lobby = NoticeMainDatabase.getInstance(run.app);
        run.signIn("ann@example.com", 1);
        ann = run.server.accounts.accountByEmail("ann@example.com").userId;
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
        carl = run.server.accounts.addEmailAccount("carl@example.com", "secret12", "Carl").userId;
        run.server.accounts.addFriend(ann, bob, "");
        run.server.accounts.addFriend(ann, carl, "");
        run.startService(NimMsgService.class);
    }

    @After
    public void stop() {
        run.stop();
    }

    private void receive(int from, String text, int second) {
        run.server.notices.send(from, ann, 5, NoticeProtos.NoticeProto.newBuilder().setContent(text).build()
                .toByteArray(), String.format("2026-01-01 10:00:%02d.000", second));
        run.idle();
    }

    /** The stored message to Bob with the text. */
    private NoticeDetail sent(String text) {
        for (NoticeDetail notice : NoticeManager.getInstance(run.app).getNoticesPersonPage(bob, null, 20)) {
            if (text.equals(((ChatNoticeBody) notice.body).content)) {
                return notice;
            }
        }
        return null;
    }

    @Test
    public void unreadCountsGrowPerReceivedTextAndClearPerPerson() throws Exception {
        receive(bob, "One", 1);
        receive(bob, "Two", 2);
        receive(carl, "Three", 3);
        assertEquals(2, lobby.getUnreadCount(bob));
        assertEquals(1, lobby.getUnreadCount(carl));
        assertEquals(3, lobby.getTotalUnreadCount());

        // A notice that comes twice (by IM and by the catch-up) counts once.
        byte[] twice = NoticeProtos.Notice.newBuilder().setNoticeId("N-TWICE").setCategory(bob).setSubCategory(ann)
                .setBodyType(5).setSenderId("Bob").setCreateTime("2026-01-01 10:00:04.000")
                .setBody(NoticeProtos.NoticeProto.newBuilder().setContent("Four").build().toByteString()).build()
                .toByteArray();
        NoticeManager.getInstance(run.app).onNoticeReceived(twice);
        run.idle();
        NoticeManager.getInstance(run.app).onNoticeReceived(twice);
        run.idle();
        assertEquals(3, lobby.getUnreadCount(bob));

        // Above 99 the lobby shows 99+.
        lobby.addUnreadCount(carl, 99);
        run.click(R.id.ivTabNotice);
        run.follow();
        RecyclerView rows = run.current.findViewById(R.id.rvBody);
        assertEquals("99+", ((TextView) AppRun.row(rows, "Carl").findViewById(R.id.tvUnread)).getText().toString());

        // Opening the chat clears that person's count only.
        assertTrue(run.clickText("Bob"));
        run.follow();
        assertEquals(0, lobby.getUnreadCount(bob));
        assertEquals(100, lobby.getUnreadCount(carl));
    }

    @Test
    public void conversationsAreNewestFirstAndMessagesInTimeOrder() throws Exception {
        receive(bob, "Bob later", 5);
        receive(carl, "Carl", 3);
        receive(bob, "Bob earlier", 1);

        List<NoticeDisplay> conversations = lobby.getAllNotices();
        assertEquals(bob, conversations.get(0).memberId);
        assertEquals("Bob later", conversations.get(0).body);
        assertEquals(carl, conversations.get(1).memberId);
        assertEquals(2, lobby.getUnreadCount(bob));

        NoticePersonActivity.open(run.current, bob, "Bob", "");
        NoticePersonActivity chat = (NoticePersonActivity) run.follow();
        assertTrue(run.waitFor(() -> chat.notices.size() == 2));
        assertEquals("Bob earlier", ((ChatNoticeBody) chat.notices.get(0).body).content);
        assertEquals("Bob later", ((ChatNoticeBody) chat.notices.get(1).body).content);
    }

    @Test
    public void sendStatesGoFromSendingToSentOrFailed() throws Exception {
        NoticeSender sender = new NoticeSender(run.app, bob, "Bob", "");
        sender.sendText(true, 5, "First");
        assertEquals(2, sent("First").source);
        assertEquals(2, lobby.getAllNotices().get(0).sendState);
        assertTrue(run.waitFor(() -> sent("First").source == 1));
        assertEquals(1, lobby.getAllNotices().get(0).sendState);

        run.server.setStatusReply("NoticeSend", (byte) '1');
        sender.sendText(true, 5, "Second");
        assertTrue(run.waitFor(() -> sent("Second").source == 0));
        assertEquals(0, lobby.getAllNotices().get(0).sendState);

        // A text still sending when the app ended counts as failed at the next start.
        NoticeMessage cut = new NoticeMessage(ann, bob, new ChatNoticeBody(5, "Third"));
        NoticeManager.getInstance(run.app).sendNoticeMessage(true, new NoticeDetail(cut, 2),
                new NoticeDisplay(run.app, cut, "Bob", "", 2));
        assertEquals(2, sent("Third").source);
        run.open(new Intent(run.app, MainFrameActivity.class));
        assertEquals(0, sent("Third").source);
        assertEquals(0, lobby.getAllNotices().get(0).sendState);
    }
}
