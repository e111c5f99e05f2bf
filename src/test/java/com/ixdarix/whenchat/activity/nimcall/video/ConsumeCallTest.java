/*
 * Drives the caller's side of a paid call under Robolectric. A gender-1 account with 100 diamonds
 * opens VideoConsumeActivity, which posts a waiting order to AppRun's test server, and StandInHub
 * then delivers the picker's call as the picker's phone would. The helpers stack up: startWaiting
 * opens the screen, waiting also waits for the order, pickerCalls marks the order taken and
 * delivers the call, talking waits for a running talk, and talkingWithSnapshot waits for the first
 * snapshot folder. The tests check the server's order, wallet, earnings and received requests, the
 * local call log, the clip folders and uploads, and the end page that rate submits. Every call
 * screen is added to run.opened, so closeScreens can tear it down.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeDialogActivity;
import com.ixdarix.whenchat.activity.nimcall.CallEndActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.netease.nimlib.sdk.StandInHub;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import proto.CAChatCallHangVerify;
import proto.ConsumeChatCallEvaluate;
import proto.ConsumeChatCallReport;
import proto.ConsumeChatProto;
import standin.server.CallPorts;

/**
 * The caller's side of a paid call (gender 1): the waiting order and the server's answers to it,
 * the picker's call (played through StandInHub, as the picker's phone would), the talk with its
 * toll, the hang-up paths with the call log and the end page, and the in-call controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeCallTest {

    private AppRun run;
    private int me;
    private int picker;
    /**
     * The newest call screen, replaced by each startWaiting; tests read its public fields such as
     * callId, callCount, callConnected and callDuration.
     */
    private VideoConsumeActivity screen;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.signIn("ben@example.com", 1);
        me = run.server.accounts.accountByEmail("ben@example.com").userId;
        // The picker exists only as a server account, and the hub plays that account's phone.
        picker = run.server.accounts.addEmailAccount("eve@example.com", "secret12", "Eve").userId;
        run.server.wallet.setDiamonds(me, 100);
        run.server.videoCalls.alertMessage = "";
    }

    @After
    public void stop() {
        // The call screens leave no observers, timers or call state behind for the next test.
        run.closeScreens(true);
        // The call logs live in a database that outlasts the test.
        records().deleteAll();
        run.server.stop();
    }

    /** The call button of the caller's home opens the call screen, which posts the waiting order. */
    private VideoConsumeActivity startWaiting() throws Exception {
        // A finished call screen is destroyed before the next one opens, as the system does.
        run.closeScreens(false);
        // From the home, the call tab opens the screen; otherwise the screen is started directly.
        if (run.current instanceof MainFrameActivity) {
            run.click(R.id.ivTabCall);
            screen = (VideoConsumeActivity) run.follow();
        } else {
            screen = run.open(new Intent(run.app, VideoConsumeActivity.class));
        }
        // Registered so that closeScreens destroys it, either in stop or before the next
        // startWaiting.
        run.opened.add(run.controller);
        return screen;
    }

    private CallPorts.PaidCall waiting() throws Exception {
        startWaiting();
        // A callCount above zero means the screen's waiting order has reached the server, so
        // callId is set.
        assertTrue(run.waitFor(() -> screen.callCount > 0));
        return run.server.videoCalls.call(screen.callId);
    }

    /** The picker takes the order and the picker's phone places the call, as VideoAcquireActivity does. */
    private void pickerCalls(long chatId, String callId) {
        // The order must name the picker before the call arrives, as it would once the picker had
        // taken it.
        run.server.mainFrame.order(callId).pickerId = picker;
        // The extra carries the fields of the picker's call data; NickName and PersonLabels are
        // what the talk screen shows as Eve and Kind.
        String extra = "{\"CallType\":1,\"CallID\":\"" + callId + "\",\"MemberID\":" + picker
                + ",\"NickName\":\"Eve\",\"IconImage\":\"\",\"StartChargeTime\":0,\"StartRewardTime\":0,"
                + "\"CountryFlag\":\"\",\"CountryNameSCN\":\"英国\",\"CountryNameTCN\":\"英國\",\"CountryNameECN\":\"UK\","
                + "\"FriendState\":0,\"LocalLanCode\":\"en\",\"PersonLabels\":[\"Kind\"],\"Distance\":\"\"}";
        StandInHub.deliverIncomingCall(new AVChatData(chatId, "" + picker, extra));
    }

    private CallPorts.PaidCall talking(long chatId) throws Exception {
        CallPorts.PaidCall call = waiting();
        pickerCalls(chatId, call.callId);
        // Waits until the call is connected and the timer has ticked once.
        assertTrue(run.waitFor(() -> screen.callConnected && screen.callDuration > 0));
        return call;
    }

    /** Talks past the first snapshot (second 2), which the clips sent after the call hold. */
    private CallPorts.PaidCall talkingWithSnapshot(long chatId) throws Exception {
        CallPorts.PaidCall call = talking(chatId);
        // The yellow folder appears once the snapshot of second 2 has been saved.
        assertTrue(run.waitFor(() -> clipDir(call.callId, "yellow").isDirectory()));
        return call;
    }

    private List<String> dialogTexts() {
        // Only the latest dialog is read, so a test must wait until the dialog it expects is the
        // newest one.
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static File clipDir(String callId, String kind) {
        // Clips sit under rootPath in a folder per order, then in a folder per kind, such as
        // report or yellow.
        return new File(AppConfig.rootPath + "/whenchat/clip/.videoPic/" + callId + "/" + kind);
    }

    private WhenCallMainDao records() {
        return (WhenCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN);
    }

    /** Opens the end page the call started and sends its rating. */
    private CallEndActivity rate(float stars) {
        Intent end = run.nextStarted();
        assertEquals(CallEndActivity.class.getName(), end.getComponent().getClassName());
        CallEndActivity page = run.open(end);
        ((RatingBar) page.findViewById(R.id.rbCallEndRating)).setRating(stars);
        run.click(R.id.tvCallEndSubmit);
        return page;
    }

    @Test
    public void waitingOrderShowsTheTickAndTipsUntilCancelled() throws Exception {
        // A tip item with start time 1 and duration 60 is shown on the waiting screen.
        run.server.core.consumeChatIcons.add(ConsumeChatProto.ConsumeChatItem.newBuilder().setStartTime(1)
                .setText("Smile, a picker is on the way").setDuration(60).build());
        run.open(new Intent(run.app, MainFrameActivity.class));
        run.server.videoCalls.alertMessage = "Pickers answer within a minute";
        startWaiting();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("Pickers answer within a minute")));
        assertTrue(run.clickText("I see"));

        assertTrue(run.waitFor(() -> run.texts().contains("Smile, a picker is on the way")));
        // The waiting tick counts the seconds since the order was posted.
        assertTrue(run.waitFor(() -> run.texts().contains("Waiting for an answer: 2 s")));
        assertEquals(me, run.server.mainFrame.order(screen.callId).callerId);
        // While the order waits, the server's order names this caller and one local log row exists
        // for it.
        assertEquals(1, records().queryBuilder().where(WhenCallMainDao.Properties.CallId.eq(screen.callId)).count());

        run.click(R.id.ivCancle);
        // Cancelling needs a confirmation in the dialog.
        assertTrue(run.clickText("Stop waiting"));
        CallPorts.PaidCall call = run.server.videoCalls.call(screen.callId);
        assertTrue(run.waitFor(() -> call.steps.contains("ConsumeCancel")));
        // A cancelled order is gone from the server, and its local log row is deleted.
        assertNull(run.server.mainFrame.order(call.callId));
        assertTrue(screen.isFinishing());
        assertEquals(0, records().queryBuilder().where(WhenCallMainDao.Properties.CallId.eq(call.callId)).count());
    }

    @Test
    public void abroadWaitIsOfferedAWiderSearchAndTimesOut() throws Exception {
        run.click(R.id.tvConsumeFilter);
        assertTrue(run.clickText("Abroad"));
        // Short server timings: the nearby prompt comes at 1 and the wait times out at 4, so the
        // test needs no long idle.
        run.server.videoCalls.nearbyPromptTime = 1;
        run.server.videoCalls.waitTimeout = 4;
        CallPorts.PaidCall first = waiting();

        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("Nobody nearby has answered yet. Keep waiting, or widen the search?")));
        // Widening the search cancels the first order and posts a new one under a new callId.
        assertTrue(run.clickText("Widen the search"));
        assertTrue(run.waitFor(() -> first.steps.contains("ConsumeCancel")));
        assertNotEquals(first.callId, screen.callId);
        assertTrue(run.waitFor(() -> run.server.videoCalls.call(screen.callId) != null));
        // The wider search sets the stored filter to 0.
        assertEquals(0, PreferenceUtils.getInt(run.app, PrefKeys.consumeFilterKey, -1));

        CallPorts.PaidCall second = run.server.videoCalls.call(screen.callId);
        // The second order times out on the server: a dialog says so and the order is removed.
        assertTrue(run.waitFor(() -> second.steps.contains("ConsumeTimeOut")));
        assertTrue(dialogTexts().contains("Nobody answered this time. Please try again later."));
        assertNull(run.server.mainFrame.order(second.callId));
        assertTrue(run.clickText("I see"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedWaitsEndAsTheServerAnswers() throws Exception {
        // Each refusal is set before the screen opens, so the waiting request meets it; codes 200
        // and 202 end the screen with a toast.
        run.server.videoCalls.refuseWaiting(me, 200, "No picker is online");
        startWaiting();
        assertTrue(run.toastShown("No picker is online"));
        assertTrue(screen.isFinishing());

        run.server.videoCalls.refuseWaiting(me, 202, "You are waiting on another phone");
        startWaiting();
        assertTrue(run.toastShown("You are waiting on another phone"));
        assertTrue(screen.isFinishing());

        // Code 201 shows its message in a dialog instead, and the screen stays until the dialog is
        // acknowledged.
        run.server.videoCalls.refuseWaiting(me, 201, "Calls are closed tonight");
        startWaiting();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("Calls are closed tonight")));
        assertFalse(screen.isFinishing());
        assertTrue(run.clickText("I see"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lowBalanceOffersRechargeOrInvitation() throws Exception {
        // 5 diamonds are below one minute's 10, so the screen offers recharge or invitation
        // instead of waiting.
        run.server.wallet.setDiamonds(me, 5);
        startWaiting();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("Your balance does not pay for one minute of a call")));
        // Choosing recharge opens RechargeActivity and closes the call screen.
        run.clickInDialog(R.id.tvBalanceInsufficientRecharge);
        assertEquals(RechargeActivity.class.getName(), run.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The first offer dialog is kept, so the wait below is for the second screen's new dialog
        // and not the old one.
        Dialog offer = ShadowDialog.getLatestDialog();
        startWaiting();
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() != offer));
        run.clickInDialog(R.id.tvBalanceInsufficientMakeMoney);
        assertEquals(InviteH5Activity.class.getName(), run.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // No waiting order was posted while the balance was too low.
        assertNull(run.server.videoCalls.call(screen.callId));
    }

    @Test
    public void pickersCallIsAnsweredAndTalkedAndCharged() throws Exception {
        CallPorts.PaidCall call = waiting();
        pickerCalls(7001, call.callId);

        assertTrue(run.waitFor(() -> screen.callConnected));
        // The delivered call is accepted, so the hub reports chat 7001 as connected.
        assertTrue(AVChatManager.getInstance().isConnected(7001));
        // The picker's nickname and label from the call data are on screen.
        assertTrue(run.texts().containsAll(Arrays.asList("Eve", "Kind")));
        assertTrue(run.waitFor(() -> call.steps.contains("CallTalking")));
        // The first minute is charged as the talk starts.
        assertTrue(run.waitFor(() -> call.minutesCharged == 1 && call.chargeStarted));
        // One minute costs the caller 10 diamonds, taking 100 down to 90, and credits the picker
        // 2.0.
        assertEquals(90, run.server.wallet.diamonds(me));
        assertEquals(2.0, run.server.earnings.income(picker), 0.0);
        assertTrue(AVChatManager.getInstance().isRecording());

        // The snapshot of the second second is kept for the report and the content check.
        assertTrue(run.waitFor(() -> screen.callDuration >= 3 && clipDir(call.callId, "report").isDirectory()));
        // The report folder and the yellow folder each hold one snapshot.
        assertEquals(1, clipDir(call.callId, "report").list().length);
        assertEquals(1, clipDir(call.callId, "yellow").list().length);
        // The timer shows one second less than callDuration, and it is single-digit only while
        // callDuration is 10 or less.
        assertTrue(run.texts().contains("00:0" + (screen.callDuration - 1)));
    }

    @Test
    public void confirmedHangUpLogsTheCallAndTheEndPageSendsTheRating() throws Exception {
        CallPorts.PaidCall call = talkingWithSnapshot(7002);
        run.hangUp();

        // The confirmed hang-up marks the caller (Dialer) as the side that hung up and adds the
        // DialHang step.
        assertTrue(run.waitFor(() -> "Dialer".equals(call.hungUpBy) && call.steps.contains("DialHang")));
        assertTrue(screen.isFinishing());
        assertFalse(AVChatManager.getInstance().isRecording());
        Intent log;
        // Other services may have been started earlier, so started services are drawn until the
        // one whose action is HANG.
        do {
            log = shadowOf(run.app).getNextStartedService();
        } while (!"HANG".equals(log.getStringExtra("action")));
        assertEquals(UploadWhenCallLogService.class.getName(), log.getComponent().getClassName());
        assertEquals(call.callId, log.getStringExtra("callID"));
        // Robolectric only records started services, so the log service is built and run here to
        // send the log.
        Robolectric.buildService(UploadWhenCallLogService.class, log).create().startCommand(0, 1);
        assertTrue(run.waitFor(() -> run.server.core.callLogs("CAChatCallHangVerify").size() == 1));
        CAChatCallHangVerify.Request sent = (CAChatCallHangVerify.Request) run.server.core.callLogs("CAChatCallHangVerify").get(0);
        assertEquals(call.callId, sent.getTitle());
        // The log carries the order id in title and the DialHang step in coverUrl.
        assertEquals("DialHang", sent.getCoverUrl());

        CallEndActivity page = rate(5);
        // The end page shows the picker's name and the 10.0 spent on the single charged minute.
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Eve", "10.0")));
        CallEndInfo callEndInfo = (CallEndInfo) page.getIntent().getSerializableExtra("CallEndInfo");
        // The CallEndInfo extra holds the picker's id and the amount 10.0.
        assertEquals(picker, callEndInfo.peerId);
        assertEquals(10.0f, callEndInfo.amount, 0.0f);
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("ConsumeChatCallEvaluate").size() == 1));
        ConsumeChatCallEvaluate.Request evaluation =
                (ConsumeChatCallEvaluate.Request) run.server.videoCalls.received("ConsumeChatCallEvaluate").get(0);
        assertEquals(call.callId, evaluation.getTitle());
        // The rating is sent as the text "5" in weight.
        assertEquals("5", evaluation.getWeight());
        // Without a report, only the surveillance clip is uploaded and the recording is not.
        assertTrue(run.waitFor(() -> run.uploaded("CallImageSurveillanceClip")));
        assertFalse(run.uploaded("CallRecordClip"));
    }

    @Test
    public void reportFromTheMoreMenuIsSentWithTheRecording() throws Exception {
        CallPorts.PaidCall call = talkingWithSnapshot(7003);
        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Report"));
        // The reasons are the rows of the report dialog's list.
        ListView reasons = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Row 1 of the reasons is chosen, and the report waits for the call's end.
        shadowOf(reasons).performItemClick(1);
        run.hangUp();

        rate(5);
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("ConsumeChatCallReport").size() == 1));
        ConsumeChatCallReport.Request report =
                (ConsumeChatCallReport.Request) run.server.videoCalls.received("ConsumeChatCallReport").get(0);
        assertEquals(call.callId, report.getTitle());
        assertEquals("Harassment or abuse", report.getFooter());
        // The report links a file already uploaded under the server's files path.
        assertTrue(report.getThumbUrl().startsWith(run.server.url() + "files/"));
        assertTrue(run.uploaded("CallRecordClip"));
        // Reporting uploads the recording and a second surveillance clip.
        assertTrue(run.uploaded("CallImageSurveillance2Clip"));
        // The rating is still sent alongside the report.
        assertTrue(run.waitFor(() -> run.server.videoCalls.received("ConsumeChatCallEvaluate").size() == 1));
    }

    @Test
    public void pickerHangingUpEndsTheCall() throws Exception {
        CallPorts.PaidCall call = talking(7004);
        // The picker's phone hangs up during the talk.
        StandInHub.hangUpByPeer(7004);

        assertTrue(run.toastShown("The other side hung up"));
        assertTrue(run.waitFor(() -> call.steps.contains("DialHang")));
        // A hang-up by the other side leaves hungUpBy empty, yet the DialHang step is recorded and
        // the end page opens.
        assertEquals("", call.hungUpBy);
        assertTrue(screen.isFinishing());
        assertEquals(CallEndActivity.class.getName(), run.nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondCallDuringATalkIsAnsweredBusy() throws Exception {
        CallPorts.PaidCall call = talking(7005);
        // The picker calls again on a new chat id for the same order while 7005 is talking, and
        // idle lets the screen react.
        pickerCalls(7006, call.callId);
        run.idle();

        // The last control command sent is 9 on the new chat 7006, and the running talk stays
        // connected.
        assertTrue(Arrays.equals(new long[]{7006, 9}, StandInHub.sentControlCommands()
                .get(StandInHub.sentControlCommands().size() - 1)));
        assertTrue(screen.callConnected);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void lastMinuteIsWarnedAndAnEmptyBalanceEndsTheCall() throws Exception {
        // 15 diamonds pay for one minute at 10: the first minute warns, the second ends the call.
        run.server.wallet.setDiamonds(me, 15);
        CallPorts.PaidCall call = talking(7007);
        // Right after the first charge, the low-balance warning dialog is showing.
        assertTrue(dialogTexts().contains("Your balance covers less than two more minutes. Recharge now?"));
        assertTrue(run.clickText("Recharge"));
        ShadowActivity.IntentForResult recharge = shadowOf(screen).getNextStartedActivityForResult();
        // Recharge from the warning starts RechargeDialogActivity for a result, with request code
        // 0x101.
        assertEquals(RechargeDialogActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(0x101, recharge.requestCode);

        // Setting callDuration to 60 jumps the timer to the next minute, whose charge the 5
        // diamonds left cannot pay, so the screen hangs up by itself.
        screen.callDuration = 60;
        assertTrue(run.waitFor(() -> "Dialer".equals(call.hungUpBy)));
        assertTrue(screen.isFinishing());
        // No second minute is charged, so the count stays at 1 minute and the balance at 5
        // diamonds.
        assertEquals(1, call.minutesCharged);
        assertEquals(5, run.server.wallet.diamonds(me));

        // The server ends a call whose minute its own balance does not pay for.
        run.server.wallet.setDiamonds(me, 100);
        // 100 diamonds let the wait pass the balance check; dropping to 5 before the call leaves
        // the server unable to charge the first minute.
        CallPorts.PaidCall second = waiting();
        run.server.wallet.setDiamonds(me, 5);
        pickerCalls(7008, second.callId);
        assertTrue(run.waitFor(() -> "Dialer".equals(second.hungUpBy)));
        // The server records no charged minute, while the screen's isCharged flag is true.
        assertEquals(0, second.minutesCharged);
        assertTrue(screen.isCharged);
    }

    @Test
    public void inCallControlsSwapDragMenuFriendAndRecharge() throws Exception {
        talking(7009);
        FrameLayout small = screen.findViewById(R.id.flVideoCallingSmall);
        FrameLayout big = screen.findViewById(R.id.flVideoCallingBig);
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == small);
        // A tap swaps the renders: the local preview moves to the big frame and the picker's video
        // to the small one.
        touch(small, MotionEvent.ACTION_DOWN, 100, 100);
        touch(small, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == big);
        assertTrue(AVChatManager.getInstance().getRemoteRender("" + picker).getParent() == small);

        // The small frame's top margin and right edge, taken before the drag.
        int top = ((FrameLayout.LayoutParams) small.getLayoutParams()).topMargin;
        int right = small.getRight();
        touch(small, MotionEvent.ACTION_DOWN, 100, 100);
        // Moving 40 px left and 60 px down drags the frame instead of swapping the renders.
        touch(small, MotionEvent.ACTION_MOVE, 60, 160);
        touch(small, MotionEvent.ACTION_UP, 60, 160);
        FrameLayout.LayoutParams dragged = (FrameLayout.LayoutParams) small.getLayoutParams();
        // The top margin grows by 60, and the right margin becomes the screen width less the new
        // right edge; for example, width 1080 and right edge 1000 give 1080 - 960 = 120.
        assertEquals(top + 60, dragged.topMargin);
        assertEquals(DisplayUtils.getScreenWidth(run.app) - (right - 40), dragged.rightMargin);
        // A drag does not swap the renders back.
        assertTrue(AVChatManager.getInstance().getLocalRender().getParent() == big);

        run.click(R.id.ivCallMore);
        assertTrue(run.clickText("Switch camera"));
        assertFalse(screen.cameraCapturer.isFrontFacing());

        run.click(R.id.ivAddFriend);
        assertTrue(run.toastShown("The friend request was sent"));
        assertTrue(run.server.calls.contains("FriendIncrease"));

        int balance = screen.balance;
        run.click(R.id.ivCallRecharge);
        ShadowActivity.IntentForResult recharge = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RechargeDialogActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // A recharge result with ChargeZbAmount 50 raises the screen's balance by 50.
        shadowOf(screen).receiveResult(recharge.intent, Activity.RESULT_OK, new Intent().putExtra("ChargeZbAmount", 50));
        assertEquals(balance + 50, screen.balance);

        // The call's end closes the recharge screen opened from it.
        Activity rechargeScreen = Robolectric.buildActivity(RechargeDialogActivity.class, recharge.intent).setup().get();
        run.hangUp();
        assertTrue(rechargeScreen.isFinishing());
    }

    /**
     * Sends one event whose down time equals its event time, then recycles it, since MotionEvent
     * instances are pooled.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
