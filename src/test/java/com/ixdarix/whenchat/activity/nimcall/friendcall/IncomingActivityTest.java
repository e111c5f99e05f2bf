/*
 * Tests IncomingActivity, the screen a delivered friend call opens. ring() builds the caller's
 * extra with an ExpireTime, delivers it and takes the screen that follow() returns. The tests
 * check each way the ringing ends by the intent it starts, the toast, the CallManager in-call flag
 * and the IncomingHang step the server receives. That step arrives only once the finished screen
 * is destroyed, which closedAndReported does before waiting for the record.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import proto.ConsumeChatProto;
import standin.server.FriendCallPorts;

/**
 * A friend's call reaching this phone (played through StandInHub, as the caller's phone would
 * place it): IncomingCallObserver opens the incoming screen, which rings with its tips until it is
 * answered, declined, cancelled by the caller or expires.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingActivityTest {

    private AppRun run;
    private int me;
    private int bob;
    /**
     * Replaced by each ring(), so closedAndReported always acts on the latest incoming screen.
     */
    private IncomingActivity screen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // The incoming screen's tips come from guide list 1; the dialer test fills list 0.
        run.server.core.guideTexts(1).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Bob wants to see you").build());
        run.server.core.guideTexts(1).add(ConsumeChatProto.ConsumeChatItem.newBuilder().setText("Answer with a smile").build());
        run.signIn("ann@example.com", 2);
        me = AppConfig.loginState;
        bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob").userId;
    }

    @After
    public void stop() {
        run.closeScreens(true);
        // The in-call flag lives in the CallManager singleton and outlasts the screens, so it is
        // cleared for the next test.
        CallManager.getInstance().setInCall(false);
        run.server.stop();
    }

    /** Bob's phone calls this one, as FriendDialerActivity places the call. */
    private IncomingActivity ring(long chatId, String callId, int expireTime) {
        // expireTime is the caller's limit in seconds; the expiry test passes 3 and the other
        // tests pass 0.
        String extra = "{\"CallType\":2,\"CallID\":\"" + callId + "\",\"MemberID\":" + bob + ",\"NickName\":\"Bob\","
                + "\"IconImage\":\"\",\"LocalLanCode\":\"en\",\"FriendState\":1,\"ExpireTime\":" + expireTime + "}";
        StandInHub.deliverIncomingCall(new AVChatData(chatId, "" + bob, extra));
        screen = (IncomingActivity) run.follow();
        run.opened.add(run.controller);
        return screen;
    }

    /** The screen closes as the system closes a finished one; an unanswered call is reported then. */
    private FriendCallPorts.FriendCall closedAndReported(String callId) throws Exception {
        assertTrue(screen.isFinishing());
        run.controller.pause().stop().destroy();
        assertTrue(run.waitFor(() -> run.server.friendCalls.call(callId) != null));
        return run.server.friendCalls.call(callId);
    }

    private List<String> dialogTexts() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void ringingCallShowsTheCallerAndTipsAndIsAnswered() throws Exception {
        ring(81, "FC-81", 0);
        // The caller's name, the fixed label and the first tip show at once; the second tip comes
        // later, hence the wait.
        assertTrue(run.texts().containsAll(Arrays.asList("Bob", "is calling you", "Bob wants to see you")));
        assertTrue(run.waitFor(() -> run.texts().contains("Answer with a smile")));
        // Ringing alone already marks CallManager as in a call.
        assertTrue(CallManager.getInstance().isInCall());

        run.click(R.id.ivIncomingAccept);
        Intent picker = run.nextStarted();
        assertEquals(FriendPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the AVChatData and a CallInfo filled from the extra: CallID,
        // MemberID as peerId, NickName and LocalLanCode.
        assertEquals(81, ((AVChatData) picker.getSerializableExtra("AVChatData")).getChatId());
        CallInfo callInfo = picker.getParcelableExtra("CALLINFO");
        assertEquals("FC-81", callInfo.callId);
        assertEquals(bob, callInfo.peerId);
        assertEquals("Bob", callInfo.nickname);
        assertEquals("en", callInfo.localLanCode);
        assertTrue(screen.isFinishing());
        run.controller.pause().stop().destroy();
        // After an answer, destroying the incoming screen sends no AChatCall request to the
        // server.
        assertFalse(run.server.calls.contains("AChatCall"));
    }

    @Test
    public void unansweredCallExpiresIsCancelledOrDeclined() throws Exception {
        // The caller's expiry of 3 s ends the call a tick early.
        ring(82, "FC-82", 3);
        assertTrue(run.waitFor(() -> screen.isFinishing()));
        assertEquals(2, screen.connectTime);
        assertTrue(ShadowToast.showedToast("The call has expired"));
        // Expiry clears the in-call flag that ringing set.
        assertFalse(CallManager.getInstance().isInCall());
        FriendCallPorts.FriendCall call = closedAndReported("FC-82");
        // Expiry, caller hang-up and decline each send IncomingHang with its own reason: 0, 2 and
        // 3 in this test's order.
        assertArrayEquals(new String[]{"IncomingHang", "0"}, call.steps.get(0));
        assertEquals(bob, call.callerId);
        assertEquals(me, call.calleeId);

        ring(83, "FC-83", 0);
        StandInHub.hangUpByPeer(83);
        assertTrue(run.toastShown("The caller hung up"));
        assertArrayEquals(new String[]{"IncomingHang", "2"}, closedAndReported("FC-83").steps.get(0));

        ring(84, "FC-84", 0);
        run.click(R.id.ivIncomingDecline);
        // Declining also ends the SDK call before the screen closes.
        assertTrue(AVChatManager.getInstance().isEnded(84));
        assertArrayEquals(new String[]{"IncomingHang", "3"}, closedAndReported("FC-84").steps.get(0));
    }

    @Test
    public void deniedCameraOrMicrophoneEndsInTheSettingsDialog() throws Exception {
        // Both permissions are denied up front; each answerPermission call then answers the next
        // request in turn, camera first.
        shadowOf(run.app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ring(85, "FC-85", 0);
        run.click(R.id.ivIncomingAccept);
        run.answerPermission(false);
        assertTrue(dialogTexts().contains("The call needs the permission android.permission.CAMERA. Allow it in the settings."));
        assertTrue(run.clickText("Settings"));
        // The Settings button opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.app).getNextStartedActivity().getAction());

        // With the camera allowed, the microphone is asked for next.
        run.click(R.id.ivIncomingAccept);
        run.answerPermission(true);
        run.answerPermission(false);
        assertTrue(dialogTexts().contains("The call needs the permission android.permission.RECORD_AUDIO. Allow it in the settings."));
        // A denied permission leaves the incoming screen open, so the call can still be accepted
        // again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void callWhileInACallIsAnsweredBusy() throws Exception {
        ring(86, "FC-86", 0);
        // A second call arrives while the first one rings.
        StandInHub.deliverIncomingCall(new AVChatData(87, "" + bob, "{\"CallType\":3}"));
        run.idle();
        // The last control command sent pairs chat 87 with command 9; no screen is started for it
        // and CallManager does not keep its chat id.
        assertArrayEquals(new long[]{87, 9}, StandInHub.sentControlCommands().get(StandInHub.sentControlCommands().size() - 1));
        assertTrue(shadowOf(run.app).peekNextStartedActivity() == null);
        assertFalse(CallManager.getInstance().containsChatId(87));
    }
}
