/*
 * Drives the answering side of a friend call. answer() builds the caller's JSON extra by hand,
 * delivers it through StandInHub, accepts on the incoming screen and hands back the
 * FriendPickerActivity intent that this produces. The tests then check the server's friend-call
 * record and its steps, the local AChatCallMain row, recording and renders, snapshot folders, the
 * hang-up log sent by UploadAChatCallLogService, reports and the end page. answered() is static
 * and takes the AppRun, so the dialer test can answer on a second account through the same route.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

import proto.achat.AChatCallHangVerify;
import report.proto.ReportProtos;
import standin.server.FriendCallPorts;

/**
 * The answering side of a friend call: Bob's call (played through StandInHub) is answered on the
 * incoming screen; then the talk with its clock, snapshots and reward, the other side's controls,
 * either side's hang-up with the call log, the end page and what is done from the call.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendPickerActivityTest {

    private AppRun run;
    private int me;
    private int bob;
    /**
     * Set by talking(), or directly by tests that open the picker intent themselves.
     */
    private FriendPickerActivity screen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Ann signs in with 2, the same value the dialer test uses when it switches to the
        // answering account.
        run.signIn("ann@example.com", 2);
        me = AppConfig.loginState;
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
    }

    @After
    public void stop() {
        run.closeScreens(true);
        // The call records live in a database that outlasts the test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.ACHATCALLMAIN).deleteAll();
        run.server.stop();
    }

    /** The caller's phone calls this one, which answers on the incoming screen. */
    private Intent answer(long chatId, String callId, int callerId, int friendState) {
        // Clears earlier screens, so follow() picks up the incoming screen this delivery opens.
        run.closeScreens(false);
        // The extra copies what the dialer sends (type, CallID, MemberID, FriendState) plus the
        // nickname, icon and language the picker reads. With friendState 1 the no-reward text
        // shows; with 0 the add-friend button is used.
        String extra = "{\"CallType\":2,\"CallID\":\"" + callId + "\",\"MemberID\":" + callerId + ",\"NickName\":\"Bob\","
                + "\"IconImage\":\"\",\"LocalLanCode\":\"en\",\"FriendState\":" + friendState + "}";
        StandInHub.deliverIncomingCall(new AVChatData(chatId, "" + callerId, extra));
        run.follow();
        run.opened.add(run.controller);
        run.click(R.id.ivIncomingAccept);
        Intent picker = run.nextStarted();
        // The picker intent is returned unopened, after the incoming screen has been destroyed.
        // This lets a test act in between: the refused-call test hangs up before opening it.
        run.controller.pause().stop().destroy();
        return picker;
    }

    /** Answers the friend call that reaches this phone on its incoming screen, and waits for the talk. */
    static FriendPickerActivity answered(AppRun run, AVChatData call) throws Exception {
        // Unlike answer(), this takes the caller's AVChatData unchanged, opens the picker itself
        // and keeps both controllers registered.
        StandInHub.deliverIncomingCall(call);
        run.follow();
        run.opened.add(run.controller);
        run.click(R.id.ivIncomingAccept);
        FriendPickerActivity screen = run.open(run.nextStarted());
        run.opened.add(run.controller);
        // Returns only after userJoined is set, so callers act on a live talk.
        assertTrue(run.waitFor(() -> screen.userJoined));
        return screen;
    }

    private FriendPickerActivity talking(long chatId, String callId, int friendState) throws Exception {
        screen = run.open(answer(chatId, callId, bob, friendState));
        run.opened.add(run.controller);
        assertTrue(run.waitFor(() -> screen.userJoined));
        return screen;
    }

    private static File clipDir(String callId, String kind) {
        // Snapshots land in one folder per call and kind under AppConfig.sdcardPath; the tests
        // look at "report" and "yellow".
        return new File(AppConfig.sdcardPath + "/whenchat/clip/.videoPic/" + callId + "/" + kind);
    }

    private AChatCallMainDao records() {
        return (AChatCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.ACHATCALLMAIN);
    }

    private FriendCallEndActivity leaveEndPage() {
        Intent end = run.nextStarted();
        assertEquals(FriendCallEndActivity.class.getName(), end.getComponent().getClassName());
        FriendCallEndActivity page = run.open(end);
        run.opened.add(run.controller);
        run.click(R.id.tvCallEndSubmit);
        return page;
    }

    @Test
    public void answeredCallTalksWithClockSnapshotsAndRewardUntilHungUp() throws Exception {
        // Friend state 1, so the no-reward text and a hidden add-friend button are expected below.
        talking(91, "FC-91", 1);
        assertTrue(run.waitFor(() -> run.server.friendCalls.call("FC-91") != null));
        FriendCallPorts.FriendCall call = run.server.friendCalls.call("FC-91");
        // The first step the server logs is CallTalking, with the chat id as text.
        assertArrayEquals(new String[]{"CallTalking", "91"}, call.steps.get(0));
        assertEquals(bob, call.callerId);
        assertEquals(me, call.calleeId);
        // While the talk runs, the local AChatCallMain row for the call holds "Picking" in
        // coverUrl; it is deleted once the hang-up log is accepted.
        assertEquals("Picking", records().queryBuilder().where(AChatCallMainDao.Properties.CallID.eq("FC-91")).unique().coverUrl);
        assertTrue(AVChatManager.getInstance().isRecording());
        assertTrue(AVChatManager.getInstance().getRemoteRender("" + bob).getParent() == screen.findViewById(R.id.flVideoCallingBig));

        // The snapshot of the second second goes to the report and the content check; a friend's
        // call earns no reward.
        assertTrue(run.waitFor(() -> screen.callSeconds >= 3 && clipDir("FC-91", "report").isDirectory()));
        assertEquals(1, clipDir("FC-91", "report").list().length);
        assertEquals(1, clipDir("FC-91", "yellow").list().length);
        // The on-screen clock lags callSeconds by one: when callSeconds is 3, the screen shows
        // "00:02".
        assertTrue(run.texts().contains(String.format("00:%02d", screen.callSeconds - 1)));
        assertTrue(run.texts().contains("This call earns no reward"));
        assertEquals(View.GONE, screen.findViewById(R.id.ivAddFriend).getVisibility());

        run.hangUp();
        // hungUpBy is "Picker" when this side hangs up; a peer hang-up leaves it empty, as the
        // next test shows.
        assertTrue(run.waitFor(() -> "Picker".equals(call.hungUpBy)));
        assertFalse(AVChatManager.getInstance().isRecording());
        assertTrue(screen.isFinishing());
        // Closing the screen hangs the call up.
        run.controller.pause().stop().destroy();
        assertTrue(AVChatManager.getInstance().isEnded(91));
        Intent log;
        // Other service starts may be queued ahead of it, so intents are taken until the one whose
        // action is HANG.
        do {
            log = shadowOf(run.app).getNextStartedService();
        } while (!"HANG".equals(log.getStringExtra("action")));
        assertEquals(UploadAChatCallLogService.class.getName(), log.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built here and
        // its command run by hand to send the log.
        Robolectric.buildService(UploadAChatCallLogService.class, log).create().startCommand(0, 1);
        assertTrue(run.waitFor(() -> run.server.core.callLogs("AChatCallHangVerify").size() == 1));
        AChatCallHangVerify.Request sent = (AChatCallHangVerify.Request) run.server.core.callLogs("AChatCallHangVerify").get(0);
        // The hang-up request carries the call id in title, who hung up in avatarUrl and
        // "PickHang" in coverUrl.
        assertEquals("FC-91", sent.getTitle());
        assertEquals("Picker", sent.getAvatarUrl());
        assertEquals("PickHang", sent.getCoverUrl());
        assertTrue(run.waitFor(() -> records().loadAll().isEmpty()));

        FriendCallEndActivity page = leaveEndPage();
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Bob"));
        // Unlike the in-call clock, the end page shows the final callSeconds itself.
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains(String.format("00:%02d", screen.callSeconds)));
        assertTrue(run.waitFor(() -> run.uploaded("CallImageSurveillanceClip")));
        // No report reason was chosen, so only the surveillance clip goes up and no report is
        // sent.
        assertTrue(run.server.friendCalls.reports.isEmpty());
    }

    @Test
    public void callersCameraMicrophoneAndHangUpReachTheAnsweredCall() throws Exception {
        talking(92, "FC-92", 1);
        // Same control bytes as on the dialer side, checked here by the toasts and by the remote
        // render going and coming back.
        StandInHub.sendControlByPeer(92, (byte) 4);
        assertTrue(run.toastShown("The other side turned the camera off"));
        assertNull(AVChatManager.getInstance().getRemoteRender("" + bob));
        StandInHub.sendControlByPeer(92, (byte) 3);
        assertTrue(run.waitFor(() -> AVChatManager.getInstance().getRemoteRender("" + bob) != null));
        StandInHub.sendControlByPeer(92, (byte) 2);
        assertTrue(run.toastShown("The other side turned the microphone off"));

        assertTrue(run.waitFor(() -> screen.callSeconds >= 1));
        StandInHub.hangUpByPeer(92);
        assertTrue(run.toastShown("The other side hung up"));
        assertTrue(screen.isFinishing());
        // A peer hang-up leaves hangUpReason at 3 and an empty hungUpBy on the server, and it
        // still starts the end page.
        assertEquals(3, screen.hangUpReason);
        assertEquals("", run.server.friendCalls.call("FC-92").hungUpBy);
        assertEquals(FriendCallEndActivity.class.getName(), run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneCallEndsTheTalkAndOnceOverCallsRingAgain() throws Exception {
        talking(96, "FC-96", 1);
        ShadowTelephonyManager phone = shadowOf(run.app.getSystemService(TelephonyManager.class));
        // A ringing phone call ends the talk, finishing the picker and starting the end page.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(run.waitFor(() -> screen.isFinishing()));
        assertEquals(FriendCallEndActivity.class.getName(), run.nextStarted().getComponent().getClassName());
        run.closeScreens(false);
        // Once the phone is idle, the next friend call must get through again: answer() has to
        // yield a FriendPickerActivity intent.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        Intent picker = answer(97, "FC-97", bob, 1);
        assertEquals(FriendPickerActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void fromTheAnsweredCallAddFriendMorePanelAndReport() throws Exception {
        // Friend state 0: the no-reward text is absent and the add-friend button sends a request
        // to Bob.
        talking(93, "FC-93", 0);
        assertFalse(run.texts().contains("This call earns no reward"));
        run.click(R.id.ivAddFriend);
        assertTrue(run.toastShown("The friend request was sent"));
        assertTrue(run.server.notices.requested(me, bob));

        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Mute the other side"));
        assertTrue(screen.audioClosed);
        assertTrue(run.clickText("Turn my camera off"));
        assertNull(AVChatManager.getInstance().getLocalRender());
        assertTrue(run.clickText("Switch camera"));
        // The picker keeps its capturer in videoCapturer; after the switch it must no longer face
        // front.
        assertFalse(screen.videoCapturer.isFrontFacing());
        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Report"));
        ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(reasons).performItemClick(0);
        assertEquals("Nudity or sexual content", screen.reportReason);

        // The report goes after the call, with the recording and the report snapshots.
        assertTrue(run.waitFor(() -> clipDir("FC-93", "report").isDirectory()));
        run.hangUp();
        leaveEndPage();
        assertTrue(run.waitFor(() -> run.server.friendCalls.reports.size() == 1));
        ReportProtos.ReportRequest report = run.server.friendCalls.reports.get(0);
        assertEquals("FC-93", report.getCallId());
        // Role 1 on the answering side, against 0 from the dialer.
        assertEquals(1, report.getRole());
        assertEquals("Nudity or sexual content", report.getReason());
        assertTrue(report.getRecordUrl().contains("avchat-record"));
        assertTrue(report.getClipUrl().contains("report.zip"));
        assertTrue(run.uploaded("CallRecordClip") && run.uploaded("CallImageSurveillance2Clip"));
    }

    @Test
    public void callEndedBeforeTheAnswerOrRefusedByTheServerIsShown() throws Exception {
        // Bob gives up just as the call is answered: accepting fails with the SDK's code.
        Intent picker = answer(94, "FC-94", bob, 0);
        // Bob hangs up between the accept and the picker opening. The picker's own accept then
        // fails with the SDK's 404, which the server gets as its first step, and no end page
        // follows.
        StandInHub.hangUpByPeer(94);
        screen = run.open(picker);
        run.opened.add(run.controller);
        assertTrue(run.toastShown("The call failed: 404"));
        assertTrue(screen.isFinishing());
        assertTrue(run.waitFor(() -> run.server.friendCalls.call("FC-94") != null));
        assertEquals("404", run.server.friendCalls.call("FC-94").stepNames().get(0));
        assertNull(shadowOf(run.app).peekNextStartedActivity());

        // A caller the server does not know: the talk goes on, with the server's answer shown.
        screen = run.open(answer(95, "FC-95", 123456, 0));
        run.opened.add(run.controller);
        // The server's refusal only shows as a toast; userJoined is still set and the picker stays
        // open.
        assertTrue(run.toastShown("No such member"));
        assertTrue(screen.userJoined);
        assertFalse(screen.isFinishing());
    }
}
