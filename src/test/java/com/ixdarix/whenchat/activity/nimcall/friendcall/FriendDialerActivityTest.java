/*
 * Drives the friend-call dialer end to end. Setup signs Ann in, makes Bob her friend on the server
 * and opens the friend list, and each test dials Bob from his row there. StandInHub then acts for
 * Bob's phone by chat id, and run.server records what reached the server: call records, reports
 * and sent notices. Within a test, dial and talking may run several times, because dial first
 * closes what the last dial left and then returns only the call its own click placed. Screens
 * added to run.opened are closed in stop.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeDialogActivity;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import proto.ConsumeChatProto;
import report.proto.ReportProtos;

/**
 * The calling side of a friend call (gender 1, so the friend list calls without a VIP check):
 * the friend's phone, played through StandInHub, answers, refuses, is busy or lets it ring; then
 * the talk, the controls of the call and the end page.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDialerActivityTest {

    private AppRun run;
    /**
     * Server user ids: me is read from AppConfig.loginState once sign-in is done, and bob is the
     * id addEmailAccount returns.
     */
    private int me;
    private int bob;
    /**
     * The friend-list screen opened in setup; dial makes it the current screen again before each
     * call.
     */
    private Activity friends;
    /**
     * The dialer of the latest dial, replaced on each call to dial.
     */
    private FriendDialerActivity screen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Two guide texts are queued so the ringing screen has tips to rotate; the first test
        // expects the first after 3 s and the second after 6 s.
        run.server.core.guideTexts(0).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Bob is on the way").build());
        run.server.core.guideTexts(0).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Smile while you wait").build());
        run.signIn("ann@example.com", 1);
        me = AppConfig.loginState;
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
        // The friendship exists before the friend list is opened, so the list's first load can
        // include Bob.
        run.server.accounts.addFriend(me, bob, "");
        // The friend list is reached through the notice tab; follow returns the screen the last
        // click started.
        run.click(R.id.ivTabNotice);
        run.follow();
        assertTrue(run.clickText(run.app.getString(R.string.notice_friends)));
        friends = run.follow();
    }

    @After
    public void stop() {
        // The call screens leave no observers, timers or call state behind for the next test.
        run.closeScreens(true);
        run.server.stop();
    }

    /** The call button of Bob's row on the friend list opens the dialer, which calls him. */
    private AVChatData dial() throws Exception {
        // Closes what an earlier dial in the same test left open, then points run.current back at
        // the friend list.
        run.closeScreens(false);
        // Counting placed calls first lets the method return exactly the call this click placed,
        // at index before, even after earlier dials in the test.
        int before = StandInHub.placedCalls().size();
        run.current = friends;
        // bobsRow returns null until Bob's row is among the list's children, so it is waited for.
        assertTrue(run.waitFor(() -> bobsRow() != null));
        bobsRow().findViewById(R.id.vCall).performClick();
        screen = (FriendDialerActivity) run.follow();
        // Adds the dialer's controller to run.opened, the screens run tracks, so teardown reaches
        // it too.
        run.opened.add(run.controller);
        List<AVChatData> placed = StandInHub.placedCalls();
        assertEquals(before + 1, placed.size());
        return placed.get(before);
    }

    /**
     * Dials and has Bob accept, returning once the dialer has seen him join, so callers start
     * mid-talk with screen set.
     */
    private AVChatData talking() throws Exception {
        AVChatData call = dial();
        StandInHub.answerCall(call.getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.calleeJoined));
        return call;
    }

    /**
     * Looks only at rows the RecyclerView currently holds as children, and takes the first whose
     * texts contain Bob.
     */
    private View bobsRow() {
        RecyclerView list = friends.findViewById(R.id.rvBody);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains("Bob")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the end page the call started and leaves it with Done. */
    private FriendCallEndActivity leaveEndPage() {
        // The intent the dialer started when the call ended; its target is checked before the page
        // is opened.
        Intent end = run.nextStarted();
        assertEquals(FriendCallEndActivity.class.getName(), end.getComponent().getClassName());
        FriendCallEndActivity page = run.open(end);
        run.opened.add(run.controller);
        run.click(R.id.tvCallEndSubmit);
        return page;
    }

    @Test
    public void friendIsCalledWithRotatingTipsAnswersAndTalksUntilHungUp() throws Exception {
        AVChatData call = dial();
        assertEquals("" + bob, call.getAccount());
        // This extra JSON is what the callee reads; the end of this test hands the same string to
        // Bob's side.
        JSONObject extra = new JSONObject(call.getExtra());
        assertEquals(2, extra.getInt("CallType"));
        assertEquals(me, extra.getInt("MemberID"));
        assertEquals(1, extra.getInt("FriendState"));
        String callId = extra.getString("CallID");
        assertEquals(screen.callInfo.callId, callId);

        // While it rings: the friend's name, and a new tip every three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(run.texts().contains("Bob"));
        assertTrue(run.texts().contains("Bob is on the way"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(run.texts().contains("Smile while you wait"));
        // Before the answer the local camera fills the big frame; after it the two renders swap.
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == screen.findViewById(R.id.flVideoCallingBig));

        // Bob answers: his video goes big, this side's small, and the clock runs.
        StandInHub.answerCall(call.getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.calleeJoined));
        assertTrue(AVChatManager.getInstance().getRemoteRender("" + bob).getParent() == screen.findViewById(R.id.flVideoCallingBig));
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == screen.findViewById(R.id.flVideoCallingSmall));
        assertFalse(run.texts().contains("Smile while you wait"));
        assertEquals(View.GONE, screen.findViewById(R.id.ivAddFriend).getVisibility());
        // callTime reads "mm:ss" and substring(3) takes the seconds, so this holds only under a
        // minute: "00:01" gives 1, and five idle seconds later "00:06" is expected.
        int start = Integer.parseInt(screen.callFragment.callTime.getText().toString().substring(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(String.format("00:%02d", start + 5), screen.callFragment.callTime.getText().toString());
        assertTrue(AVChatManager.getInstance().isRecording());

        run.hangUp();
        // The server's record of the call is waited for, because it appears only after the hang-up
        // is reported.
        assertTrue(run.waitFor(() -> run.server.friendCalls.call(callId) != null));
        assertEquals("Dialer", run.server.friendCalls.call(callId).hungUpBy);
        assertTrue(AVChatManager.getInstance().isEnded(call.getChatId()));
        assertFalse(AVChatManager.getInstance().isRecording());
        assertTrue(screen.isFinishing());
        FriendCallEndActivity page = leaveEndPage();
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Bob"));
        // The end page shows one second more than the clock read after the five idle seconds,
        // hence start + 6.
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains(String.format("00:%02d", start + 6)));
        assertTrue(page.isFinishing());

        // Bob's phone, once this one has closed the call, answers the same call data: Ann shows as
        // his friend, whose call earns no reward.
        run.closeScreens(false);
        // Bob signs in on the same app with gender 2 to play the answering side.
        run.signIn("bob@example.com", 2);
        // The chat id is moved by 100 so it differs from the ended call, while the extra stays
        // Ann's, so the picker sees her MemberID and FriendState.
        FriendPickerActivity picker = FriendPickerActivityTest.answered(run, new AVChatData(call.getChatId() + 100, "" + me, call.getExtra()));
        assertTrue(run.waitFor(() -> run.texts().contains("This call earns no reward")));
        assertEquals(View.GONE, picker.findViewById(R.id.ivAddFriend).getVisibility());
    }

    @Test
    public void unansweredCallIsGivenUpOrRingsOut() throws Exception {
        AVChatData call = dial();
        // Cancelling asks first; "Keep waiting" must leave the dialer open.
        run.click(R.id.ivCancle);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Give up this call?"));
        assertTrue(run.clickText("Keep waiting"));
        assertFalse(screen.isFinishing());
        run.click(R.id.ivCancle);
        assertTrue(run.clickText("Stop waiting"));
        assertTrue(screen.isFinishing());
        assertTrue(AVChatManager.getInstance().isEnded(call.getChatId()));

        // Unanswered for a minute, the call is given up; neither ends in an end page.
        call = dial();
        // 59 s of ringing leave the dialer open and one more second closes it, so the cut-off is
        // 60 s after dialing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertTrue(AVChatManager.getInstance().isEnded(call.getChatId()));
        // A call given up before an answer starts no end page.
        assertNull(shadowOf(run.app).peekNextStartedActivity());
    }

    @Test
    public void friendWhoIsBusyRefusesOrHangsUpEndsTheCall() throws Exception {
        AVChatData call = dial();
        // The failure toast carries the event's name, ACK_BUSY here and ACK_REJECT below.
        StandInHub.answerCall(call.getChatId(), AVChatEventType.CALLEE_ACK_BUSY);
        assertTrue(run.toastShown("The call failed: ACK_BUSY"));
        assertTrue(screen.isFinishing());

        call = dial();
        StandInHub.answerCall(call.getChatId(), AVChatEventType.CALLEE_ACK_REJECT);
        assertTrue(run.toastShown("The call failed: ACK_REJECT"));
        assertTrue(screen.isFinishing());
        // Busy and refused calls start no end page; the peer hang-up mid-talk below does.
        assertNull(shadowOf(run.app).peekNextStartedActivity());

        call = talking();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInHub.hangUpByPeer(call.getChatId());
        assertTrue(run.toastShown("The other side hung up"));
        assertTrue(screen.isFinishing());
        assertEquals(FriendCallEndActivity.class.getName(), run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void fromTheCallPeerCameraMorePanelRechargeAndReport() throws Exception {
        AVChatData call = talking();
        String callId = screen.callInfo.callId;
        // Each control byte from Bob is checked only by the toast or render change it causes.
        StandInHub.sendControlByPeer(call.getChatId(), (byte) 4);
        assertTrue(run.toastShown("The other side turned the camera off"));
        assertNull(AVChatManager.getInstance().getRemoteRender("" + bob));
        StandInHub.sendControlByPeer(call.getChatId(), (byte) 3);
        assertTrue(run.waitFor(() -> AVChatManager.getInstance().getRemoteRender("" + bob) != null));
        StandInHub.sendControlByPeer(call.getChatId(), (byte) 2);
        assertTrue(run.toastShown("The other side turned the microphone off"));

        // The more panel stays open for the first three choices and is opened again for Report.
        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Mute the other side"));
        assertTrue(screen.audioClosed);
        assertTrue(run.clickText("Turn my camera off"));
        assertTrue(screen.cameraClosed);
        assertNull(AVChatManager.getInstance().getLocalRender());
        assertTrue(run.clickText("Switch camera"));
        assertFalse(screen.cameraCapturer.isFrontFacing());
        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Report"));
        // The reason list is the first child of the dialog's content view; item 0 is the reason
        // asserted next.
        ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(reasons).performItemClick(0);
        assertEquals("Nudity or sexual content", screen.reportReason);

        run.click(R.id.ivCallRecharge);
        Intent recharge = run.nextStarted();
        assertEquals(RechargeDialogActivity.class.getName(), recharge.getComponent().getClassName());
        // getIntExtra falls back to 0, so this also proves the Entrance extra is set.
        assertEquals(1, recharge.getIntExtra("Entrance", 0));

        // The report goes with the call's recording once the end page is left.
        run.hangUp();
        // The report is sent only after the end page is left, so the wait comes after
        // leaveEndPage.
        leaveEndPage();
        assertTrue(run.waitFor(() -> run.server.friendCalls.reports.size() == 1));
        ReportProtos.ReportRequest report = run.server.friendCalls.reports.get(0);
        assertEquals(callId, report.getCallId());
        assertEquals(0, report.getRole());
        assertEquals("Nudity or sexual content", report.getReason());
        assertTrue(run.uploaded("CallRecordClip"));
        assertTrue(report.getRecordUrl().contains("avchat-record"));
    }

    @Test
    public void friendsLanguageIsQueriedAndTypedTextTranslatedAndKeptAsFriendChat() throws Exception {
        run.server.languages.setLanguage(bob, "zh-CN");
        // Ann chose English before.
        PreferenceUtils.putString(run.app, PrefKeys.selectLanCodeKey, "en");
        talking();
        VideoConsumeFragment call = screen.callFragment;
        // toLanguage shows the English name of the language queried for Bob, Chinese for zh-CN.
        assertTrue(run.waitFor(() -> "Chinese".equals(call.toLanguage.getText().toString())));
        run.click(R.id.etInput);
        run.type(R.id.etInput, "Hello");
        // The server's translation puts the target code in brackets before the text.
        assertTrue(run.waitFor(() -> "[zh-CN] Hello".equals(call.translatorText.getText().toString())));

        // Sent to a friend, the text is kept as friend chat.
        run.click(R.id.vActionSend);
        assertTrue(run.waitFor(() -> !run.server.notices.sent.isEmpty()));
        // The notice sent to Bob is also kept locally, found in NoticeManager by its id.
        assertNotNull(NoticeManager.getInstance(run.app).getNotice(run.server.notices.sent.get(0).getNoticeId()));
        assertTrue(run.sendButtonStaysWhenTypedAgainWhileItFades());
    }
}
