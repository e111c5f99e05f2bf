/*
 * Tests for NoticeActivity, the lobby reached from the notices tab, run under Robolectric through
 * AppRun. Each test signs ann in with bob already her friend, feeds texts, requests, online states
 * or moments through the server ports, and opens the lobby with openLobby. It then checks the rows
 * and entrances on screen, the intents those rows start, and the local notice database. start
 * clears the notice stores and stop ends the run, so every test begins with an empty lobby.
 */
package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.dynamic.browse.DynamicListActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.DynamicNoticeActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountPorts;
import standin.server.DynamicPorts;

/**
 * The notices lobby, opened from the main frame's notices button.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private AppRun run;
    private AccountPorts.Account ann;
    private AccountPorts.Account bob;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
    }

    private void signIn(int gender) throws Exception {
        run.signIn("ann@example.com", gender);
        ann = run.server.accounts.accountByEmail("ann@example.com");
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        // bob becomes ann's friend before the message service starts, so his texts arrive in the
        // lobby as a conversation.
        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        run.startService(NimMsgService.class);
    }

    @After
    public void stop() {
        run.stop();
    }

    private NoticeActivity openLobby() {
        // The tab click starts the lobby, and follow makes it current and returns it cast to
        // NoticeActivity.
        run.click(R.id.ivTabNotice);
        return (NoticeActivity) run.follow();
    }

    @Test
    public void lobbyShowsConversationsWithUnreadCountsAndOnlineDots() throws Exception {
        signIn(1);
        AccountPorts.Account carl = run.server.accounts.addEmailAccount("carl@example.com", "secret12", "Carl");
        run.server.notices.sendText(bob.userId, ann.userId, "Hi Ann");
        run.idle();
        // Two texts from bob, each processed in turn, become one conversation row: it shows the
        // newer text and an unread count of 2, and the first text does not appear.
        run.server.notices.sendText(bob.userId, ann.userId, "Are you there?");
        run.idle();
        // carl's friend request adds no conversation; it only raises the requests badge to 1.
        run.server.notices.requestFriend(carl.userId, ann.userId);
        run.idle();
        run.server.notices.setOnline(bob.userId, true);
        run.idle();

        NoticeActivity lobby = openLobby();

        assertTrue(run.texts().toString(), run.texts().containsAll(java.util.Arrays.asList("Bob", "Are you there?", "2")));
        assertFalse(run.texts().contains("Hi Ann"));
        assertEquals(1, lobby.notices.size());
        // The online flag is found through the parent of the only tvContent, that is, inside bob's
        // conversation row.
        assertEquals(View.VISIBLE, ((View) lobby.findViewById(R.id.tvContent).getParent()).findViewById(R.id.vOnlineFlag)
                .getVisibility());
        TextView requests = lobby.findViewById(R.id.tvUnread);
        assertEquals("1", requests.getText().toString());
        assertEquals(View.VISIBLE, requests.getVisibility());

        run.server.notices.setOnline(bob.userId, false);

        // After the offline push is processed the flag hides on the open lobby, with no reopen.
        run.idle();
        assertNotEquals(View.VISIBLE, ((View) lobby.findViewById(R.id.tvContent).getParent()).findViewById(R.id.vOnlineFlag)
                .getVisibility());

        // Opening the chat passes bob's id as PersonID and his nickname as PersonNickName.
        assertTrue(run.clickText("Bob"));
        Intent chat = shadowOf(run.app).getNextStartedActivity();
        assertEquals(NoticePersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.userId, chat.getIntExtra("PersonID", 0));
        assertEquals("Bob", chat.getStringExtra("PersonNickName"));
    }

    @Test
    public void longPressDeletesTheConversation() throws Exception {
        signIn(1);
        run.server.notices.sendText(bob.userId, ann.userId, "Hi Ann");
        run.idle();
        NoticeActivity lobby = openLobby();
        assertEquals(1, lobby.notices.size());

        assertTrue(run.longClickText("Hi Ann"));
        // Deleting through the long-press menu empties both the lobby list and NoticeMainDatabase.
        assertTrue(run.clickText(run.app.getString(R.string.wc_delete)));

        assertTrue(run.waitFor(() -> lobby.notices.isEmpty()));
        assertFalse(run.texts().contains("Hi Ann"));
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());
    }

    @Test
    public void momentsEntranceShowsItsRedDotAndOpensTheMoments() throws Exception {
        signIn(1);
        // With a latest moment time set on the server, the lobby shows the red dot for gender 1,
        // and the male entrance opens DynamicListActivity.
        run.server.mainFrame.setLatestMomentTime("2099-01-01 00:00:00");
        NoticeActivity lobby = openLobby();

        assertTrue(run.waitFor(() -> lobby.redDot.getVisibility() == View.VISIBLE));
        lobby.findViewById(R.id.layout_dynamic_entrance_male).performClick();
        assertEquals(DynamicListActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void womensEntranceShowsTheLatestMomentNoticeWithTheirCount() throws Exception {
        signIn(2);
        // The chat database is cleared so the female entrance counts only the praises sent below.
        NoticeManager.getInstance(run.app).clearChatDatabase();
        DynamicPorts.Moment moment = run.server.dynamic.addMoment(ann.userId, "sunset");
        run.server.dynamic.praise(bob.userId, moment.dynamicId);
        // One at a time, as they arrive.
        run.idle();
        run.server.dynamic.praise(run.server.accounts.addEmailAccount("c@example.com", "secret12", "Carl").userId,
                moment.dynamicId);
        // After both praises the entrance reads the like label followed by "(2)". Clicking it
        // opens DynamicNoticeActivity and hides the entrance.
        run.idle();
        NoticeActivity lobby = openLobby();

        assertEquals(View.VISIBLE, lobby.findViewById(R.id.layout_dynamic_entrance_female).getVisibility());
        assertEquals(run.app.getString(R.string.wc_dynamic_notice_like) + "(2)",
                ((TextView) lobby.findViewById(R.id.tv_dynamic_notice_description)).getText().toString());
        lobby.findViewById(R.id.layout_dynamic_entrance_female).performClick();
        assertEquals(DynamicNoticeActivity.class.getName(),
                shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, lobby.findViewById(R.id.layout_dynamic_entrance_female).getVisibility());
    }
}
