/*
 * Tests for FriendListActivity, FriendReqActivity and ChattedPersonActivity, run under Robolectric
 * through the AppRun harness. The harness drives the app against a server whose accounts, notices,
 * mainFrame and vip ports the tests first seed and then inspect. Each test signs ann in, seeds
 * friends, requests or orders, and opens a screen from the notices tab with openFromLobby. It then
 * polls until the asynchronously filled list is ready, clicks inside rows, and checks both the
 * started intents and the server's state. start and stop wrap every test, so no notice data passes
 * between tests.
 */
package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.service.NimMsgService;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AccountPorts;
import standin.server.MainFramePorts;

/**
 * The friend list, the friend requests and the people chatted with, opened from the lobby.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    /**
     * Rebuilt for every test by start; ann, bob and carl are filled only by signIn, so they stay
     * null until a test calls it.
     */
    private AppRun run;
    private AccountPorts.Account ann;
    private AccountPorts.Account bob;
    private AccountPorts.Account carl;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Clearing the notice stores before anyone signs in keeps notices from an earlier test out
        // of counts such as the unread badge that expects exactly 2.
        run.clearNoticeStores();
    }

    @After
    public void stop() {
        run.stop();
    }

    private void signIn(int gender) throws Exception {
        // Only ann signs in; bob and carl are created directly on the server, and the message
        // service starts after all three exist, before any test sends them friends or requests.
        run.signIn("ann@example.com", gender);
        ann = run.server.accounts.accountByEmail("ann@example.com");
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        carl = run.server.accounts.addEmailAccount("carl@example.com", "secret12", "Carl");
        run.startService(NimMsgService.class);
    }

    /** Opens the lobby, then the screen behind the header that shows the text. */
    private <T> T openFromLobby(String header) {
        // The tab click and the first follow make the lobby current, so clickText searches the
        // lobby for the header. The second follow returns the screen that header opened, cast to
        // whatever T the caller assigns; a wrong type fails at that assignment.
        run.click(R.id.ivTabNotice);
        run.follow();
        assertTrue(run.clickText(header));
        @SuppressWarnings("unchecked")
        T screen = (T) run.follow();
        return screen;
    }

    private View row(String text) {
        // Searches the current screen's rvBody for a row showing the text and yields null when
        // none does, which the request test relies on after a delete.
        return AppRun.row((RecyclerView) run.current.findViewById(R.id.rvBody), text);
    }

    @Test
    public void friendListShowsThePulledFriendsAndActsOnThem() throws Exception {
        signIn(1);
        run.server.accounts.addFriend(ann.userId, bob.userId, "Bobby");
        // With an empty remark the row shows the account nickname, so the rows are found as
        // "Bobby" (bob's remark) and "Carl".
        run.server.accounts.addFriend(ann.userId, carl.userId, "");
        run.server.notices.setOnline(bob.userId, true);
        // Letting the online push be handled before the screen opens means bob's row is built with
        // its online flag already set.
        run.idle();
        FriendListActivity list = openFromLobby(run.app.getString(R.string.notice_friends));

        // Both the friends list and the rendered rows fill asynchronously, so the check polls for
        // both at once.
        assertTrue(run.waitFor(() -> list.friends.size() == 2 && row("Carl") != null));
        assertEquals(View.VISIBLE, row("Bobby").findViewById(R.id.vOnlineFlag).getVisibility());
        assertFalse(row("Carl").findViewById(R.id.vOnlineFlag).getVisibility() == View.VISIBLE);

        row("Bobby").findViewById(R.id.vMsg).performClick();
        Intent chat = shadowOf(run.app).getNextStartedActivity();
        assertEquals(NoticePersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.userId, chat.getIntExtra("PersonID", 0));

        // Unlike the message button, the call button only starts the dialer after the looper
        // idles; the dialer receives BACK_CALL and bob's id as PeerId.
        row("Bobby").findViewById(R.id.vCall).performClick();
        run.idle();
        Intent dialer = shadowOf(run.app).getNextStartedActivity();
        assertEquals(FriendDialerActivity.class.getName(), dialer.getComponent().getClassName());
        assertEquals(CallType.BACK_CALL.getValue(), dialer.getIntExtra("CallType", -1));
        assertEquals(bob.userId, dialer.getIntExtra("PeerId", 0));

        // The remark path runs long press, menu entry, dialog field, then confirm; the server
        // keeps the remark at index 0 of ann's entry for carl.
        assertTrue(run.longClickText("Carl"));
        assertTrue(run.clickText(run.app.getString(R.string.notice_remark)));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etNickname)).setText("Charlie");
        run.clickInDialog(R.id.vConfirm);
        assertTrue(run.waitFor(() -> row("Charlie") != null));
        assertEquals("Charlie", run.server.accounts.account(ann.userId).friends.get(carl.userId)[0]);

        assertTrue(run.longClickText("Charlie"));
        // Deleting through the same long-press menu shrinks the list to one and removes carl from
        // ann's friends on the server.
        assertTrue(run.clickText(run.app.getString(R.string.wc_delete)));
        assertTrue(run.waitFor(() -> list.friends.size() == 1));
        assertFalse(run.server.accounts.account(ann.userId).friends.containsKey(carl.userId));
        // Bob's online state outlives the test in the IM stand-in.
        run.server.notices.setOnline(bob.userId, false);
        // Letting the looper run here processes the offline push before stop tears the run down.
        run.idle();
    }

    @Test
    public void friendRequestsAreAcceptedAndDeleted() throws Exception {
        signIn(1);
        run.server.notices.requestFriend(bob.userId, ann.userId);
        // Each request is processed before the next is sent, so the friend list header later
        // counts two unread requests.
        run.idle();
        run.server.notices.requestFriend(carl.userId, ann.userId);
        run.idle();
        FriendListActivity list = openFromLobby(run.app.getString(R.string.notice_friends));
        TextView unread = list.findViewById(R.id.tvUnread);
        assertEquals("2", unread.getText().toString());

        assertTrue(run.clickText(run.app.getString(R.string.notice_friend_requests)));
        // The requests screen opens from the friend list header and is returned directly by
        // follow, not by openFromLobby.
        FriendReqActivity requests = (FriendReqActivity) run.follow();
        assertTrue(run.waitFor(() -> requests.notices.size() == 2 && row("Bob") != null));

        row("Bob").findViewById(R.id.vActionAccept).performClick();
        // Accepting a request makes bob ann's friend on the server and switches the row's state
        // text to the added label. The server then holds one waiting notice for bob.
        assertTrue(run.waitFor(() -> run.server.accounts.account(ann.userId).friends.containsKey(bob.userId)));
        assertTrue(run.waitFor(() -> run.app.getString(R.string.wc_friend_req_state_added)
                .contentEquals(((TextView) row("Bob").findViewById(R.id.tvState)).getText())));
        assertEquals(1, run.server.notices.waiting(bob.userId).size());

        assertTrue(run.longClickText("Carl"));
        assertTrue(run.clickText(run.app.getString(R.string.wc_delete)));
        // Deleting carl's request is checked without polling: the list, the rows and the local
        // request store all drop to one right away.
        assertEquals(1, requests.notices.size());
        assertNull(row("Carl"));
        assertEquals(1, NoticeFriendReqDb.getInstance(run.app).getNoticeFriendReqs(null, 30).size());
    }

    @Test
    public void peopleChattedWithShowThreeWithoutVipAndCanBeAddedAsFriendsOrCalled() throws Exception {
        // Four callers each get an order picked by ann, but eve is also made ann's friend, so only
        // her row shows the message button in place of add-friend.
        signIn(2);
        AccountPorts.Account dan = run.server.accounts.addEmailAccount("dan@example.com", "secret12", "Dan");
        AccountPorts.Account eve = run.server.accounts.addEmailAccount("eve@example.com", "secret12", "Eve");
        for (AccountPorts.Account caller : new AccountPorts.Account[]{bob, carl, dan, eve}) {
            MainFramePorts.Order order = run.server.mainFrame.addWaitingCaller(caller.userId, caller.nickname, 1);
            order.pickerId = ann.userId;
        }
        run.server.accounts.addFriend(ann.userId, eve.userId, "");

        ChattedPersonActivity chatted = openFromLobby(run.app.getString(R.string.notice_chatted_persons));
        // Without VIP only three of the four people load, and linkView is shown.
        assertTrue(run.waitFor(() -> chatted.chattedPersons.size() == 3));
        assertEquals(View.VISIBLE, chatted.linkView.getVisibility());
        assertEquals(View.VISIBLE, row("Eve").findViewById(R.id.vMsg).getVisibility());
        assertEquals(View.GONE, row("Eve").findViewById(R.id.vAddFriend).getVisibility());

        row("Dan").findViewById(R.id.vAddFriend).performClick();
        // Adding dan sends a friend request to him on the server, and his add-friend button then
        // hides.
        assertTrue(run.waitFor(() -> run.server.notices.requested(ann.userId, dan.userId)));
        assertTrue(run.waitFor(() -> row("Dan").findViewById(R.id.vAddFriend).getVisibility() == View.GONE));

        row("Dan").findViewById(R.id.vCall).performClick();
        // Without VIP, calling shows a prompt whose open-now button starts VIPH5Activity; linkView
        // starts the same screen.
        assertTrue(run.waitFor(() -> run.clickText(run.app.getString(R.string.wc_immediately_opened))));
        assertEquals(VIPH5Activity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        chatted.linkView.performClick();
        assertEquals(VIPH5Activity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());

        run.server.vip.setVip(ann.userId, true);
        // Once ann is VIP, a pull to refresh loads all four people and hides linkView.
        run.pullToRefresh(chatted.refreshLayout);
        assertTrue(run.waitFor(() -> chatted.chattedPersons.size() == 4));
        assertEquals(View.GONE, chatted.linkView.getVisibility());

        // Dan is no friend yet: the call says so, and its add-friend button shows.
        row("Dan").findViewById(R.id.vCall).performClick();
        run.idle();
        // The newest placed call is the one to dan; its JSON extra carries FriendState 0.
        // Answering it with CALLEE_ACK_AGREE lets the dialer show its add-friend button.
        FriendDialerActivity dialer = run.open(shadowOf(run.app).getNextStartedActivity());
        AVChatData call = StandInHub.placedCalls().get(StandInHub.placedCalls().size() - 1);
        assertEquals(0, new JSONObject(call.getExtra()).getInt("FriendState"));
        StandInHub.answerCall(call.getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> dialer.findViewById(R.id.ivAddFriend).getVisibility() == View.VISIBLE));
        // The dialer opened with run.open is paused, stopped and destroyed through run.controller
        // before stop runs.
        run.controller.pause().stop().destroy();
    }
}
