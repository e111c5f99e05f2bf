/*
 * Runs the answering side of a friend video call from acceptance to its end. onCreate reads the
 * two extras, registers the hang-up and control observers and the state dispatcher, starts the
 * camera preview, accepts the call and starts a 15 s join countdown. onUserJoined cancels that
 * countdown, reports CallTalking, starts the one-second talk tick and the audio recording, and
 * inserts the local record that saveCallRecord and finishCall later update. Every ending path (own
 * hang-up, the other side leaving, a failed status, a video change) meets in finishCall, which
 * runs once, and onDestroy releases the engine and the observers.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.android.volley.Request;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.AVChatBaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.activity.nimcall.CallStateDispatcher;
import com.ixdarix.whenchat.activity.nimcall.VideoStateListener;
import com.ixdarix.whenchat.activity.nimcall.VoiceStateListener;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.AChatCallRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.profile.CallHangRequest;
import callprotocol.friendcall.CallStatusInteractive;

/**
 * The answered side of a friend's video call (extras "AVChatData" and "CALLINFO" from the
 * incoming screen): accepts the call, shows the caller, counts the talk time, takes the same
 * snapshots and recording as a paid call, and ends the call on either side's hang-up.
 */
public class FriendPickerActivity extends AVChatBaseActivity implements VoiceStateListener, VideoStateListener {

    /** The screen, for the listeners' toasts and requests. */
    Context activity;
    /**
     * Carries the accept retry, and onDestroy removes everything posted to it, so a retry still
     * waiting cannot run after the screen is gone.
     */
    final Handler handler = new MainHandler(this);
    AcquireFragment acquireFragment;
    CallInfo callInfo;
    /** The chat id of the call. */
    long chatId;
    /** Seconds talked, counted by the talk tick. */
    int callSeconds = 0;
    /** The reward per minute; 0 when the call earns none. */
    double callDuration = 0;
    /** Seconds into the call when the reward starts. */
    int maxDuration = 0;
    /** Minutes rewarded so far, and the amount they make. */
    int pickState = 0;
    double amount = 0;
    /**
     * Guards finishCall so that the several ending paths (observer, onUserLeave, hangUpCall, a
     * failed status) end the call only once.
     */
    boolean hangUpHandled = false;
    /**
     * Set in onUserJoined. Until then the menu stays closed, and a video change only closes the
     * screen without telling the server.
     */
    boolean userJoined = false;
    /** Set while the other side's video is off. */
    boolean remoteVideoOff = false;
    /** Why the call ended: 3 the other side hung up. */
    int hangUpReason = 0;
    /** The call menu's toggles: the other side's sound off, and this side's camera off. */
    boolean audioClosed = false;
    boolean cameraClosed = false;
    /** The report reason chosen in the call menu. */
    String reportReason = "";
    AVChatCameraCapturer videoCapturer;
    /** Whether the beauty filter is on. */
    boolean beautyOn = true;

    private AVChatData chatData;
    /**
     * One row per call: it is inserted in onUserJoined and then updated in place, so its fields
     * keep the values set by earlier steps.
     */
    private CallRecord callRecord = new CallRecord();
    /**
     * Row id returned by insert. It stays 0 when no DAO was found, which turns off every later
     * update.
     */
    private long callRecordId;
    private AChatCallMainDao callDao;
    private String reportPath = "";
    private String yellowPath = "";
    /**
     * Runs the talk tick. It is null before the caller joins and after stopTimer.
     */
    private ScheduledExecutorService timerExecutor;
    private final Observer<AVChatCommonEvent> hangUpObserver = new HangUpObserver(this);
    private final Observer<AVChatControlEvent> controlObserver = new ControlObserver(this);
    /**
     * A 15 s countdown ticking each second, started right after accepting and cancelled in
     * onUserJoined and onDestroy.
     */
    private final CountDownTimer joinTimer = new TimeoutTimer(this, 15000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        chatData = (AVChatData) getIntent().getSerializableExtra("AVChatData");
        callInfo = getIntent().getParcelableExtra("CALLINFO");
        // Without either extra nothing has been registered yet, so finishing here is enough, and
        // onDestroy checks callInfo for the same reason.
        if (chatData == null || callInfo == null) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_SECURE);
        chatId = chatData.getChatId();
        callInfo.userId = AppConfig.userId;
        callDuration = callInfo.price;
        maxDuration = callInfo.startRewardTime;
        // For example, callId "c1" gives <sdcardPath>/whenchat/clip/.videoPic/c1/report and
        // .../c1/yellow.
        String clipRoot = AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic" + File.separator + callInfo.callId;
        reportPath = clipRoot + File.separator + "report";
        yellowPath = clipRoot + File.separator + "yellow";
        setContentView(R.layout.video_acquire_activity);
        callDao = (AChatCallMainDao) DbManager.getInstance().getDao(this, DbManager.DbTarget.ACHATCALLMAIN);
        // Observers and dispatcher are registered before accept2, so a hang-up or a join that
        // arrives right after accepting already has a receiver.
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatManager.getInstance().observeControlNotification(controlObserver, true);
        CallStateDispatcher.getInstance().register(this);
        CallManager.getInstance().setInCall(true);
        initRtcAndPreview();
        acquireFragment = new AcquireFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.flAcquireVideoContainer, acquireFragment).commit();
        AVChatManager.getInstance().accept2(chatId, new AcceptCallback(this));
        joinTimer.start();
    }

    private void initRtcAndPreview() {
        CallManager.getInstance().init(this);
        AVChatManager.getInstance().enableRtc();
        videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
        AVChatManager.getInstance().setupVideoCapturer(videoCapturer);
        AVChatManager.getInstance().setParameters(CallManager.getInstance().getVideoParameters(this));
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
    }

    /**
     * Accepting failed with -1 (not ready yet): tries again after 2 s.
     */
    final void scheduleAcceptRetry() {
        // The retry goes through handler, so onDestroy's removeCallbacksAndMessages drops a retry
        // that is still waiting.
        handler.postDelayed(new AcceptRetryRunnable(this), 2000);
    }

    /**
     * Reports the call's state to the server (AChatCall). Anything but "CallTalking" is a
     * failure: it is shown and the screen closes.
     */
    final void uploadCallStatus(String status) {
        AChatCallRequest request = new AChatCallRequest(callInfo.callId, status, callInfo.peerId,
                AppConfig.loginState, String.valueOf(chatId));
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new CallStatusCallback(this, request, status), new CallStatusError(this), null);
        byteRequest.setBody(request.getBody());
        RequestManager.getInstance(this).addRequest(byteRequest);
        // The request is queued first, so a failure status is still sent before the call is ended
        // locally.
        if (!"CallTalking".equals(status)) {
            ToastUtils.show(this, getString(R.string.wc_call_failure) + status);
            finishCall();
        }
    }

    /**
     * The server's answer to a reported state; a refusal is shown.
     */
    final void onCallError(String status, CallStatusInteractive.CallError error) {
        // 100 counts as accepted. Any other code only shows the server's message, and the call
        // goes on.
        if (error.getCode() != 100) {
            ToastUtils.show(this, error.getMessage());
        }
    }

    @Override
    public void onUserJoined(String account) {
        userJoined = true;
        // Cancelling first keeps the 15 s timeout from firing once the caller is in.
        joinTimer.cancel();
        uploadCallStatus("CallTalking");
        if (acquireFragment != null) {
            acquireFragment.showCallerInfo(account);
        }
        // A new single-thread executor runs TimerTask every second, starting at once, until
        // stopTimer shuts it down.
        timerExecutor = Executors.newSingleThreadScheduledExecutor();
        timerExecutor.scheduleAtFixedRate(new TimerTask(this), 0, 1, TimeUnit.SECONDS);
        AVChatManager.getInstance().startAudioRecording();
        // The record's fields hold other values than their names say: title the callId, status the
        // peerId, duration the own userId, avatarUrl and coverUrl the role and state, content the
        // start time, and extra the chat id.
        callRecord.title = callInfo.callId;
        callRecord.status = callInfo.peerId;
        callRecord.duration = callInfo.userId;
        callRecord.avatarUrl = "Picker";
        callRecord.coverUrl = "Picking";
        callRecord.content = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        callRecord.extra = String.valueOf(chatId);
        if (callDao != null) {
            callRecordId = callDao.insert(callRecord);
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        // Any leave event of the other side ends the call, whatever the event code is.
        finishCall();
    }

    /**
     * Updates the local record at each rewarded minute.
     */
    final void saveCallRecord() {
        // Does nothing when the record was never inserted.
        if (callDao != null && callRecordId > 0) {
            String now = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            callRecord.coverUrl = "CallTalking";
            // remark keeps the time of the first rewarded minute only, while tag and level change
            // with every call.
            if (pickState == 1) {
                callRecord.remark = now;
            }
            callRecord.tag = now;
            callRecord.level = pickState;
            callDao.update(callRecord);
        }
    }

    final void takeSnapshot2() {
        // The result comes back through onTakeSnapshotResult.
        AVChatManager.getInstance().takeSnapshot(String.valueOf(callInfo.peerId));
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        if (success) {
            FileUtils.compressImage(new File(file), reportPath);
            // Every successful snapshot goes to report, and yellow gets it only before second 12,
            // from second 42 to 50, or after second 60. For example, a snapshot at 15 s goes to
            // report only, and one at 45 s goes to both.
            if (callSeconds < 12 || (callSeconds > 41 && callSeconds < 51) || callSeconds > 60) {
                FileUtils.compressImage(new File(file), yellowPath);
            }
        }
    }

    @Override
    public void onAudioRecordingCompletion(String file) {
        // Kept in CallManager under the callId, so the recording path outlives this screen.
        CallManager.getInstance().recordFiles.put(callInfo.callId, file);
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // Each captured frame is passed to the fragment's translator with its sample rate. Frames
        // that arrive before the fragment or its translator exists are skipped.
        if (acquireFragment != null && acquireFragment.translator != null) {
            acquireFragment.translator.sendAudioData(frame, frame.samplesPerSec);
        }
        return true;
    }

    /**
     * The menu button of the call: opens the call menu once the caller has joined.
     */
    final void onMoreClick() {
        if (userJoined && acquireFragment != null) {
            acquireFragment.showMoreMenu();
        }
    }

    /**
     * This side hangs up: the recording stops, the server and the other side are told.
     */
    final void hangUpCall() {
        AVChatManager.getInstance().stopAudioRecording();
        CallHangRequest.CallHangMessage message = CallHangRequest.CallHangMessage.newBuilder()
                .setCallId(callInfo.callId).setRole("Picker").build();
        // The request goes to AChatCallInitiativeHang with role Picker. finishCall then runs
        // without waiting, so HangUpCallback and HangUpError are called after the screen has begun
        // to finish.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("AChatCallInitiativeHang"), new HangUpCallback(this), new HangUpError(this), null);
        byteRequest.setBody(message.toByteArray());
        RequestManager.getInstance(this).addRequest(byteRequest);
        finishCall();
    }

    /**
     * Ends the call once: the record, the call-log upload, the end page when there was talk,
     * the call-end broadcast.
     */
    final void finishCall() {
        if (hangUpHandled) {
            return;
        }
        hangUpHandled = true;
        // The tick stops first, so callSeconds no longer changes while the end page is built.
        stopTimer();
        if (callDao != null && callRecordId > 0) {
            // location gets the end time, next to the start time already held in content.
            callRecord.coverUrl = "PickHang";
            callRecord.location = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            callDao.update(callRecord);
        }
        UploadAChatCallLogService.startUploadWithCallId(this, "HANG", callInfo.callId);
        // The end page opens only if at least one second was counted. Otherwise the screen just
        // closes.
        if (callSeconds > 0) {
            CallEndInfo callEndInfo = new CallEndInfo();
            callEndInfo.callId = callInfo.callId;
            callEndInfo.peerId = callInfo.peerId;
            callEndInfo.userId = callInfo.userId;
            callEndInfo.nickname = callInfo.nickname;
            callEndInfo.iconImage = callInfo.iconImage;
            callEndInfo.callDuration = callSeconds;
            callEndInfo.callRole = "Picker";
            // amount goes through its string form into a float, so 1.5 becomes 1.5f.
            callEndInfo.amount = NumberUtils.parseFloat(amount + "");
            callEndInfo.reportReason = reportReason;
            Intent intent = new Intent(this, FriendCallEndActivity.class);
            intent.putExtra("CallEndInfo", callEndInfo);
            startActivity(intent);
        }
        // This broadcast is sent on every ending, with or without the end page.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("WCActionCallEnd"));
        finish();
    }

    private void stopTimer() {
        // Nulling the field makes the second call, from onDestroy, a no-op.
        if (timerExecutor != null) {
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
    }

    /**
     * Back does nothing, so the call can only be left through a hang-up or the end of the call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onVoiceChanged(boolean speakerOn) {
        AVChatManager.getInstance().setSpeaker(speakerOn);
    }

    @Override
    public void onVideoChanged(boolean close) {
        // The close flag is not read: any video change ends the call. When the caller has joined,
        // the end goes through the server; when not, the screen only closes.
        if (userJoined) {
            hangUpCall();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This is cleared first and always, even when onCreate finished early.
        CallManager.getInstance().setInCall(false);
        stopTimer();
        joinTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        // Only when onCreate got past its extras check were the engine, the dispatcher and the
        // observers set up, so only then are they released.
        if (callInfo != null) {
            AVChatManager.getInstance().stopVideoPreview();
            CallManager.getInstance().hangUpAll();
            AVChatManager.getInstance().disableRtc();
            CallStateDispatcher.getInstance().unregister(this);
            AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
            AVChatManager.getInstance().observeControlNotification(controlObserver, false);
        }
        super.onDestroy();
    }
}
