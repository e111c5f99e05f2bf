/*
 * Tests for the NoticeListInCallView strip on both paid video call screens, VideoAcquireActivity
 * for the picker and VideoConsumeActivity for the caller. Each test signs in one side, sets up
 * wallet, certification and call state on the server, and drives the call through StandInHub until
 * the screen reports it is joined or connected. It then waits for the strip to accept the peer.
 * Only then does textsGoBothWays exchange one text each way. stop destroys a call screen that is
 * still alive and empties the call log database before ending the run.
 */
package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.video.VideoAcquireActivity;
import com.ixdarix.whenchat.activity.nimcall.video.VideoConsumeActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.service.NimMsgService;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import proto.NoticeProtos;

/**
 * The chat strip of both paid call screens: texts sent and received while the call lasts.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListInCallViewTest {

    private AppRun run;
    /**
     * Kept so stop can tear down a call screen the test left running; it stays null until a screen
     * opens.
     */
    private ActivityController<? extends Activity> callScreen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
        // The language the user chose in an earlier call: a call screen sends no text without one.
        PreferenceUtils.putString(run.app, PrefKeys.selectLanCodeKey, "en");
    }

    @After
    public void stop() {
        // Destroying an already destroyed screen is avoided by checking isDestroyed first.
        if (callScreen != null && !callScreen.get().isDestroyed()) {
            callScreen.pause().stop().destroy();
        }
        // The call logs live in a database that outlasts the test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN).deleteAll();
        run.stop();
    }

    /**
     * The peer's text shows in the strip and stays out of the lobby (they are not friends); the
     * text typed on the call screen is sent and shows there with its state.
     */
    private void textsGoBothWays(NoticeListInCallView strip, int me, int peer) throws Exception {
        // The incoming notice has body type 2 and carries a serialized NoticeProto whose subtitle
        // matches the language stored in start.
        run.server.notices.send(peer, me, 2, NoticeProtos.NoticeProto.newBuilder().setContent("Hello there")
                .setSubtitle("en").build().toByteArray(), "2026-01-01 10:00:00.000");
        assertTrue(run.waitFor(() -> strip.messages.size() == 1));
        assertTrue(run.texts().contains("Hello there"));
        // The text reaches the strip and the screen, yet NoticeMainDatabase stays empty.
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());

        run.type(R.id.etInput, "Hi, nice to meet you");
        run.click(R.id.vActionSend);
        // The typed text is appended as the second message, with source 1 and the typed content.
        // The server's first sent notice has body type 2 and the peer's id as its subCategory.
        assertTrue(run.waitFor(() -> strip.messages.size() == 2 && strip.messages.get(1).source == 1));
        assertEquals("Hi, nice to meet you", ((ChatNoticeBody) strip.messages.get(1).body).content);
        assertTrue(run.texts().contains("Hi, nice to meet you"));
        assertEquals(2, run.server.notices.sent.get(0).getBodyType());
        assertEquals(peer, run.server.notices.sent.get(0).getSubCategory());
    }

    @Test
    public void pickerSendsAndReceivesTextsDuringTheCall() throws Exception {
        int caller = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben").userId;
        // The caller gets 100 diamonds, and the signed-in picker gets certification state 2 before
        // the service starts.
        run.server.wallet.setDiamonds(caller, 100);
        run.signIn("eve@example.com", 2);
        int me = run.server.accounts.accountByEmail("eve@example.com").userId;
        run.server.mainFrame.setCertState(me, 2);
        run.startService(NimMsgService.class);
        // The waiting caller carries the ConsumeWaiting step, and its name appears in the list the
        // picker taps.
        run.server.videoCalls.addWaitingCaller(caller, "CALL-1").steps.add("ConsumeWaiting");
        assertTrue(run.waitFor(() -> run.texts().contains("Ben")));
        assertTrue(run.clickText("Ben"));
        VideoAcquireActivity screen = (VideoAcquireActivity) run.follow();
        callScreen = run.controller;
        assertTrue(run.waitFor(() -> !StandInHub.placedCalls().isEmpty()));
        List<AVChatData> placed = StandInHub.placedCalls();
        // Answering the newest placed call with CALLEE_ACK_AGREE leads the screen to set
        // userJoined; after that the strip is polled until it accepts the peer.
        StandInHub.answerCall(placed.get(placed.size() - 1).getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.userJoined));
        NoticeListInCallView strip = screen.findViewById(R.id.vNoticeListInCall);
        assertTrue(run.waitFor(() -> strip.isValidPeer));

        textsGoBothWays(strip, me, caller);
    }

    @Test
    public void callerSendsAndReceivesTextsDuringTheCall() throws Exception {
        run.signIn("ben@example.com", 1);
        int me = run.server.accounts.accountByEmail("ben@example.com").userId;
        int picker = run.server.accounts.addEmailAccount("eve@example.com", "secret12", "Eve").userId;
        run.server.wallet.setDiamonds(me, 100);
        run.server.videoCalls.alertMessage = "";
        run.startService(NimMsgService.class);
        run.click(R.id.ivTabCall);
        // With alertMessage empty, the call tab leads straight to VideoConsumeActivity, whose
        // callId the server must know before the order is given a picker.
        VideoConsumeActivity screen = (VideoConsumeActivity) run.follow();
        callScreen = run.controller;
        assertTrue(run.waitFor(() -> run.server.videoCalls.call(screen.callId) != null));
        // Eve takes the order and her phone places the call.
        run.server.mainFrame.order(screen.callId).pickerId = picker;
        // The incoming call's extra carries the screen's callId as CallID and the picker's id as
        // MemberID, and the screen then reports callConnected.
        StandInHub.deliverIncomingCall(new AVChatData(7001, "" + picker, "{\"CallType\":1,\"CallID\":\""
                + screen.callId + "\",\"MemberID\":" + picker + ",\"NickName\":\"Eve\",\"IconImage\":\"\","
                + "\"FriendState\":0,\"LocalLanCode\":\"en\"}"));
        assertTrue(run.waitFor(() -> screen.callConnected));
        NoticeListInCallView strip = screen.findViewById(R.id.vNoticeListInCall);
        assertTrue(run.waitFor(() -> strip.isValidPeer));

        textsGoBothWays(strip, me, picker);
    }
}
