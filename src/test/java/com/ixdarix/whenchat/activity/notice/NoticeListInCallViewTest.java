package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.video.VideoAcquireActivity;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.notice.NoticeMessage2;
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
 * The chat strip of a call screen: texts sent and received while the call lasts.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListInCallViewTest {

    private AppRun run;
    private ActivityController<? extends Activity> callScreen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
    }

    @After
    public void stop() {
        if (callScreen != null && !callScreen.get().isDestroyed()) {
            callScreen.pause().stop().destroy();
        }
        // The call logs live in a database that outlasts the test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN).deleteAll();
        run.stop();
    }

    @Test
    public void pickerSendsAndReceivesTextsDuringTheCall() throws Exception {
        int caller = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben").userId;
        run.signIn("eve@example.com", 2);
        int me = run.server.accounts.accountByEmail("eve@example.com").userId;
        run.server.mainFrame.setCertState(me, 2);
        // The language Eve chose in an earlier call (the picker sends nothing without one).
        PreferenceUtils.putString(run.app, PrefKeys.selectLanCodeKey, "en");
        run.startService(NimMsgService.class);
        run.server.mainFrame.addWaitingCaller(caller, "Ben", 1);
        assertTrue(run.waitFor(() -> run.texts().contains("Ben")));
        assertTrue(run.clickText("Ben"));
        VideoAcquireActivity screen = (VideoAcquireActivity) run.follow();
        callScreen = run.controller;
        assertTrue(run.waitFor(() -> !StandInHub.placedCalls().isEmpty()));
        List<AVChatData> placed = StandInHub.placedCalls();
        StandInHub.answerCall(placed.get(placed.size() - 1).getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.userJoined));
        NoticeListInCallView strip = screen.findViewById(R.id.vNoticeListInCall);
        assertTrue(run.waitFor(() -> strip.isValidPeer));

        run.server.notices.send(caller, me, 2, NoticeProtos.NoticeProto.newBuilder().setContent("Hello Eve")
                .setSubtitle("en").build().toByteArray(), "2026-01-01 10:00:00.000");
        assertTrue(run.waitFor(() -> strip.messages.size() == 1));
        assertTrue(run.texts().contains("Hello Eve"));
        // Not friends: the text of the call stays out of the lobby.
        assertTrue(NoticeMainDatabase.getInstance(run.app).getAllNotices().isEmpty());

        run.type(R.id.etInput, "Hi Ben");
        run.click(R.id.vActionSend);
        assertTrue(run.waitFor(() -> strip.messages.size() == 2 && strip.messages.get(1).source == 1));
        assertEquals("Hi Ben", ((NoticeMessage2) strip.messages.get(1).body).content);
        assertTrue(run.texts().contains("Hi Ben"));
        assertEquals(2, run.server.notices.sent.get(0).getBodyType());
        assertEquals(caller, run.server.notices.sent.get(0).getSubCategory());
    }
}
