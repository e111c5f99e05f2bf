/*
 * Drives the picker's side of a paid call from start to end under Robolectric. An AppRun signs in
 * a certified gender-2 account, and its test server holds a caller with 100 diamonds. Each test
 * takes that caller's order from the home list, so VideoAcquireActivity places the call, and
 * StandInHub then plays the caller's phone: it answers, refuses, hangs up or sends camera
 * controls. The tests check the screen, the server's order and call records, the local call log
 * and the end page. The helpers build on each other: takeOrder places the call, talking also has
 * it answered, and rate submits the end page that the finished call started.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.activity.nimcall.CallEndActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import proto.AcquireChatCallEvaluate;
import proto.AcquireChatCallReport;
import standin.server.CallPorts;
import standin.server.MainFramePorts;

/**
 * The picker's side of a paid call (gender 2): taking a waiting caller's order places the call,
 * which the caller's phone (played through StandInHub) answers, refuses or lets ring; then the talk
 * with its reward, the hang-up paths and the in-call controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AcquireCallTest {

    private AppRun run;
    private int me;
    private int caller;
    /**
     * Set by takeOrder; the tests read its public call state (chatId, userJoined, callDuration) to
     * see how far the call has got.
     */
    private VideoAcquireActivity screen;
    /**
     * Kept so that stop can destroy a screen the test left open, and so that a test can destroy
     * one itself before taking the same order again.
     */
    private ActivityController<? extends Activity> screenController;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        caller = run.server.accounts.addEmailAccount("ben@example.com", "secret12", "Ben").userId;
        run.server.wallet.setDiamonds(caller, 100);
        // The second argument of signIn is the gender, and 2 puts this account on the picker side;
        // certification state 2 is set on the server before any screen opens.
        run.signIn("eve@example.com", 2);
        me = run.server.accounts.accountByEmail("eve@example.com").userId;
        run.server.mainFrame.setCertState(me, 2);
    }

    @After
    public void stop() {
        // The call screen leaves no observers, timers or call state behind for the next test.
        if (screenController != null && !screenController.get().isDestroyed()) {
            // Going through pause, stop and destroy runs the same lifecycle callbacks the system
            // would run when the screen is left.
            screenController.pause().stop().destroy();
        }
        // The call logs live in a database that outlasts the test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN).deleteAll();
        run.server.stop();
    }

    /** Takes the caller's order from the picker's home; the call screen places the call. */
    private AVChatData takeOrder(String callId) throws Exception {
        // A call the test already set up (to give it a summary), or one taken earlier under the
        // same id, is reused; only a new id gets a waiting caller, marked with the ConsumeWaiting
        // step.
        if (run.server.videoCalls.call(callId) == null) {
            run.server.videoCalls.addWaitingCaller(caller, callId).steps.add("ConsumeWaiting");
        }
        // The home is opened only when something else is in front, such as the previous call
        // screen.
        if (!(run.current instanceof MainFrameActivity)) {
            run.open(new Intent(run.app, MainFrameActivity.class));
        }
        assertTrue(run.waitFor(() -> run.texts().contains("Ben")));
        assertTrue(run.clickText("Ben"));
        // follow returns the activity that the click started, and its controller is kept for
        // teardown.
        screen = (VideoAcquireActivity) run.follow();
        screenController = run.controller;
        // A nonzero chatId means the screen has placed its call, so StandInHub has recorded it.
        assertTrue(run.waitFor(() -> screen.chatId != 0));
        List<AVChatData> placed = StandInHub.placedCalls();
        // Calls placed earlier in the same test stay in the hub's list, so the newest entry is the
        // call just placed.
        return placed.get(placed.size() - 1);
    }

    private AVChatData talking(String callId) throws Exception {
        AVChatData placed = takeOrder(callId);
        StandInHub.answerCall(placed.getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        // Waits past the join until the call timer has ticked, so that tests start from a running
        // talk.
        assertTrue(run.waitFor(() -> screen.userJoined && screen.callDuration > 0));
        return placed;
    }

    private CallEndActivity rate(float stars) {
        // nextStarted hands over the intent that the finished call screen started; it must be the
        // end page, which is then opened here.
        Intent end = run.nextStarted();
        assertEquals(CallEndActivity.class.getName(), end.getComponent().getClassName());
        CallEndActivity page = run.open(end);
        ((RatingBar) page.findViewById(R.id.rbCallEndRating)).setRating(stars);
        // The stars are set on the rating bar directly, and submit then sends them.
        run.click(R.id.tvCallEndSubmit);
        return page;
    }

    @Test
    public void takenOrderIsCalledAndTalkedWithItsReward() throws Exception {
        AVChatData placed = takeOrder("CALL-A1");
        // The call goes to the caller's account id as text, and its extra JSON gives the call
        // type, the order id and the picker's member id.
        assertEquals("" + caller, placed.getAccount());
        JSONObject extra = new JSONObject(placed.getExtra());
        assertEquals(1, extra.getInt("CallType"));
        assertEquals("CALL-A1", extra.getString("CallID"));
        assertEquals(me, extra.getInt("MemberID"));
        // The call manager tracks the chat id from the moment the call is placed, before any
        // answer.
        assertTrue(CallManager.getInstance().containsChatId(placed.getChatId()));
        assertTrue(run.texts().contains("Calling…"));

        StandInHub.answerCall(placed.getChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(run.waitFor(() -> screen.userJoined));
        // Answering moves the order on the server to AcquireSuccess, and recording starts with the
        // talk.
        assertTrue(run.waitFor(() -> "AcquireSuccess".equals(run.server.mainFrame.order("CALL-A1").state)));
        assertTrue(AVChatManager.getInstance().isRecording());
        WhenCallMainDao records = (WhenCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN);
        // The local call log row for this order stores "Picker" in its avatarUrl column.
        assertEquals("Picker", records.queryBuilder().where(WhenCallMainDao.Properties.CallId.eq("CALL-A1")).unique().avatarUrl);

        File report = new File(AppConfig.sdcardPath + "/whenchat/clip/.videoPic/CALL-A1/report");
        // One snapshot lands in the report folder once the talk has run a few seconds.
        assertTrue(run.waitFor(() -> screen.callDuration >= 3 && report.isDirectory()));
        assertEquals(1, report.list().length);
        // The shown timer runs one second behind callDuration; the "00:0" form holds only while
        // callDuration is 10 or less.
        assertTrue(run.texts().contains("00:0" + (screen.callDuration - 1)));
        assertTrue(run.texts().contains("Reward: 2.0 CNY"));
    }

    @Test
    public void confirmedHangUpOpensTheEndPageThatSendsTheRating() throws Exception {
        // The order is added here so that its summary can be set first; takeOrder then reuses it,
        // without the ConsumeWaiting step.
        run.server.videoCalls.addWaitingCaller(caller, "CALL-A2");
        run.server.mainFrame.order("CALL-A2").summary = "Ben calls every week";
        talking("CALL-A2");
        // The summary reaches the screen's callInfo once the talk has begun.
        assertTrue(run.waitFor(() -> "Ben calls every week".equals(screen.callInfo.summary)));
        run.hangUp();

        // After the confirmed hang-up, the server records the picker as the side that hung up.
        CallPorts.PaidCall call = run.server.videoCalls.call("CALL-A2");
        assertTrue(run.waitFor(() -> "Picker".equals(call.hungUpBy)));
        assertTrue(screen.isFinishing());
        assertFalse(AVChatManager.getInstance().isRecording());
        WhenCallMainDao records = (WhenCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN);
        // The local log row keeps the PickHang step in its coverUrl column.
        assertEquals("PickHang", records.queryBuilder().where(WhenCallMainDao.Properties.CallId.eq("CALL-A2")).unique().coverUrl);

        // A picker's low rating without a report goes straight to the server.
        CallEndActivity page = rate(2);
        // The end page shows the caller's name, the rating as 2.0 and the order's summary.
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Ben", "2.0", "Ben calls every week")));
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("AcquireChatCallEvaluate").size() == 1));
        AcquireChatCallEvaluate.Request evaluation =
                (AcquireChatCallEvaluate.Request) run.server.videoCalls.received("AcquireChatCallEvaluate").get(0);
        // The evaluation carries the order id in title, the stars as text in weight and the
        // caller's id in level.
        assertEquals("CALL-A2", evaluation.getTitle());
        assertEquals("2", evaluation.getWeight());
        assertEquals(caller, evaluation.getLevel());
        // No recording clip goes up, since nothing was reported.
        assertFalse(run.uploaded("CallRecordClip"));
    }

    @Test
    public void unansweredCallTimesOutAndGivesTheOrderBack() throws Exception {
        takeOrder("CALL-A3");
        // Advancing the main looper 15 seconds with no answer fires the screen's call timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertTrue(run.toastShown("The call failed: Timeout"));
        MainFramePorts.Order order = run.server.mainFrame.order("CALL-A3");
        // pickerId goes back to 0, which hands the order back, and the reason goes in remark.
        assertTrue(run.waitFor(() -> order.pickerId == 0));
        assertEquals("Timeout", order.remark);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void busyOrRefusingCallerEndsTheCall() throws Exception {
        AVChatData placed = takeOrder("CALL-A4");
        // A busy answer fails the call, and the event name appears both in the toast and in the
        // order's remark.
        StandInHub.answerCall(placed.getChatId(), AVChatEventType.CALLEE_ACK_BUSY);
        assertTrue(run.toastShown("The call failed: ACK_BUSY"));
        assertTrue(screen.isFinishing());
        MainFramePorts.Order order = run.server.mainFrame.order("CALL-A4");
        assertTrue(run.waitFor(() -> order.pickerId == 0 && "ACK_BUSY".equals(order.remark)));
        // The first screen is destroyed before the same order is taken again, so only the new
        // screen is left to react to the second answer.
        screenController.pause().stop().destroy();

        placed = takeOrder("CALL-A4");
        // A refusal also ends the call, and the hub then marks the chat as ended.
        StandInHub.answerCall(placed.getChatId(), AVChatEventType.CALLEE_ACK_REJECT);
        assertTrue(run.toastShown("The caller is no longer waiting1"));
        assertTrue(screen.isFinishing());
        assertTrue(AVChatManager.getInstance().isEnded(placed.getChatId()));
    }

    @Test
    public void callerHangingUpEndsTheCall() throws Exception {
        AVChatData placed = talking("CALL-A5");
        // The caller's phone hangs up during the talk.
        StandInHub.hangUpByPeer(placed.getChatId());

        assertTrue(run.toastShown("The other side hung up"));
        assertTrue(screen.isFinishing());
        // A hang-up by the other side leaves hungUpBy empty, unlike the picker's own hang-up, yet
        // the end page still opens.
        assertEquals("", run.server.videoCalls.call("CALL-A5").hungUpBy);
        assertEquals(CallEndActivity.class.getName(), run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void inCallControlsBeautySwapMenuFriendAndPeerCamera() throws Exception {
        AVChatData placed = talking("CALL-A6");

        // The beauty filter starts on: the first tap turns the video frame filter off and the
        // second turns it on again.
        run.click(R.id.ivCallBeauty);
        assertEquals(false, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER));
        run.click(R.id.ivCallBeauty);
        assertEquals(true, AVChatManager.getInstance().getParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER));

        FrameLayout small = screen.findViewById(R.id.flVideoCallingSmall);
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == small);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap, not a drag, and a tap on the small
        // window moves the local preview into the big one.
        small.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == screen.findViewById(R.id.flVideoCallingBig));

        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Switch camera"));
        // Switching moves the capturer off the front camera.
        assertFalse(screen.cameraCapturer.isFrontFacing());
        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Report"));
        // The reasons are the rows of the report dialog's list; row 0 is stored in extraMessage
        // and is sent only after the call.
        ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(reasons).performItemClick(0);
        assertEquals("Nudity or sexual content", screen.extraMessage);

        run.click(R.id.ivAddFriend);
        assertTrue(run.toastShown("The friend request was sent"));
        assertTrue(run.server.calls.contains("FriendIncrease"));

        // Control byte 4 from the other side removes its render and shows a toast; byte 3 brings
        // the render back.
        StandInHub.sendControlByPeer(placed.getChatId(), (byte) 4);
        assertTrue(run.toastShown("The other side turned the camera off"));
        assertTrue(run.waitFor(() -> AVChatManager.getInstance().getRemoteRender("" + caller) == null));
        StandInHub.sendControlByPeer(placed.getChatId(), (byte) 3);
        assertTrue(run.waitFor(() -> AVChatManager.getInstance().getRemoteRender("" + caller) != null));

        // The report goes to the server with the recording, after the call.
        run.hangUp();
        rate(5);
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("AcquireChatCallReport").size() == 1));
        AcquireChatCallReport.Request report =
                (AcquireChatCallReport.Request) run.server.videoCalls.received("AcquireChatCallReport").get(0);
        assertEquals("Nudity or sexual content", report.getFooter());
        // With a report, the recording clip is uploaded, unlike in the unreported call above.
        assertTrue(run.uploaded("CallRecordClip"));
    }
}
