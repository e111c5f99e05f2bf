/*
 * onCreate builds a CallInfo with a fresh call id and registers the SDK observers and the state
 * dispatcher. It then starts the camera preview, adds the call fragment, places the call and
 * starts the one-second tick. The callbacks of DialerCallCallback, DialerAckObserver and
 * DialerHangUpObserver, together with onUserJoined and onUserLeave, drive calleeJoined, chatId and
 * the second counters. Every way out goes through finishCall, which runs once and opens
 * FriendCallEndActivity when there was talk time. onDestroy undoes the registrations made in
 * onCreate. callFragment is set through setCallFragment, so every use checks it for null.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.android.volley.Request;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeConstants;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeDialogActivity;
import com.ixdarix.whenchat.activity.nimcall.AVChatBaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.activity.nimcall.CallStateDispatcher;
import com.ixdarix.whenchat.activity.nimcall.VideoStateListener;
import com.ixdarix.whenchat.activity.nimcall.VoiceStateListener;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import org.json.JSONObject;

import java.util.UUID;

import app.profile.CallHangRequest;

/**
 * The calling side of a video call to a friend: places the call, waits up to a minute for the
 * answer, then shows both videos and counts the talk time until either side hangs up.
 */
public class FriendDialerActivity extends AVChatBaseActivity implements VoiceStateListener, VideoStateListener {

    /** Seconds the call rings before it is given up. */
    private static final int RING_SECONDS = 60;

    /**
     * The handler uses the main looper, so ticks run on the UI thread. onDestroy clears all of its
     * callbacks.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    CallInfo callInfo = new CallInfo();
    VideoConsumeFragment callFragment;
    /**
     * Created in onCreate. The call menu uses it to switch cameras.
     */
    AVChatCameraCapturer cameraCapturer;
    /**
     * Set by onUserJoined. It switches onTick from wait counting to talk counting, and decides
     * between hangUpCall and cancelCall.
     */
    boolean calleeJoined = false;
    /** The call menu's toggles: the other side's sound off, and this side's camera off. */
    boolean audioClosed = false;
    boolean cameraClosed = false;
    /** Whether the beauty filter is on. */
    boolean beautyOn = true;
    /** The report reason chosen in the call menu. */
    String reportReason = "";

    /**
     * Read from the intent, 0 when missing. Sent as CallType in the call's extra.
     */
    private int callType;
    /**
     * Stays 0 until onCallPlaced; cancelCall treats 0 as a call not yet placed.
     */
    private long chatId;
    private int waitSeconds = 0;
    /**
     * Talk seconds shown in the view. A value above 0 makes finishCall open the end page.
     */
    private int talkSeconds = 0;
    /**
     * Set once by finishCall. It stops onTick and makes later finishCall calls return at once.
     */
    private boolean finished = false;
    private final Runnable tick = new DialerTickRunnable(this);
    /**
     * The observers are kept in fields so onDestroy can unregister the same instances.
     */
    private final Observer<AVChatCalleeAckEvent> ackObserver = new DialerAckObserver(this);
    private final Observer<AVChatCommonEvent> hangUpObserver = new DialerHangUpObserver(this);
    private final Observer<AVChatControlEvent> controlObserver = new DialerControlObserver(this);

    /**
     * Opens the call screen and calls the friend.
     *
     * @param callType CallType.BACK_CALL or NOTICE_CALL, by where the call is placed from
     */
    public static void start(Context context, int callType, int peerId, String nickname, String iconImage) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
        Intent intent = new Intent(context, FriendDialerActivity.class);
        intent.putExtra("CallType", callType);
        intent.putExtra("PeerId", peerId);
        intent.putExtra("NickName", nickname);
        intent.putExtra("IconImage", iconImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, shows the call over the lock screen and blocks screenshots for the
        // whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_SECURE);
        callType = getIntent().getIntExtra("CallType", 0);
        // The 36-character UUID text loses its four dashes and is uppercased, giving a
        // 32-character hex call id.
        callInfo.callId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        callInfo.userId = AppConfig.userId;
        callInfo.peerId = getIntent().getIntExtra("PeerId", 0);
        callInfo.nickname = getIntent().getStringExtra("NickName");
        callInfo.iconImage = getIntent().getStringExtra("IconImage");
        // 1 when the peer is in the local friend database, otherwise 0. Sent as FriendState.
        callInfo.friendState = FriendDatabase.getInstance(this).getFriend(callInfo.peerId) != null ? 1 : 0;
        setContentView(R.layout.video_consume_activity);
        // Registered before the call is placed, so an early busy or reject answer is not missed.
        AVChatManager.getInstance().observeCalleeAckNotification(ackObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatManager.getInstance().observeControlNotification(controlObserver, true);
        CallStateDispatcher.getInstance().register(this);
        // Marked in-call here and cleared again in onDestroy.
        CallManager.getInstance().setInCall(true);
        CallManager.getInstance().init(this);
        AVChatManager.getInstance().enableRtc();
        cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
        AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        AVChatManager.getInstance().setParameters(CallManager.getInstance().getVideoParameters(this));
        AVChatManager.getInstance().enableVideo();
        // Video is set up and previewing before the call is placed, so this side sees itself while
        // the call rings.
        AVChatManager.getInstance().startVideoPreview();
        // commit runs asynchronously, so callFragment can still be null during the first ticks.
        getSupportFragmentManager().beginTransaction().add(R.id.flConsumeVideoContainer, new VideoConsumeFragment()).commit();
        placeCall();
        // The first tick runs on the next loop pass and shows a wait of 1 second.
        handler.post(tick);
    }

    /**
     * Calls the friend; the extra tells the other side who calls, in which language, and whether
     * they are friends.
     */
    private void placeCall() {
        AVChatNotifyOption option = CallManager.getInstance().buildNotifyOption();
        try {
            // The extra travels as JSON text in extendMessage. A JSON error leaves it unset, but
            // the call is still placed.
            JSONObject extra = new JSONObject();
            extra.put("CallType", callType);
            extra.put("CallID", callInfo.callId);
            extra.put("MemberID", callInfo.userId);
            extra.put("NickName", PreferenceUtils.getString(this, PrefKeys.nickNameKey));
            extra.put("IconImage", PreferenceUtils.getString(this, PrefKeys.iconImage1Key));
            extra.put("LocalLanCode", PreferenceUtils.getString(this, PrefKeys.selectLanCodeKey));
            extra.put("FriendState", callInfo.friendState);
            option.extendMessage = extra.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The peer id is sent as its decimal text for the account.
        AVChatManager.getInstance().call2(String.valueOf(callInfo.peerId), AVChatType.VIDEO, option, new DialerCallCallback(this));
    }

    final void onCallPlaced(long chatId) {
        this.chatId = chatId;
        // Storing the chat id lets DialerHangUpObserver recognise hang-ups of this call.
        CallManager.getInstance().addChatId(chatId);
    }

    /**
     * The call could not be placed or was refused: shown, and the screen closes.
     */
    final void onCallFailed(String reason) {
        // The reason follows the string resource directly, for example "ACK_BUSY" or a numeric
        // failure code.
        ToastUtils.show(this, getString(R.string.wc_call_failure) + reason);
        finishCall();
    }

    /**
     * One second: the waiting view while the call rings (given up after RING_SECONDS), the talk
     * time once the friend has joined.
     */
    final void onTick() {
        // A tick already queued when the call finished does nothing and is not reposted.
        if (finished) {
            return;
        }
        if (!calleeJoined) {
            waitSeconds++;
            if (callFragment != null) {
                callFragment.updateWaitingInfo(waitSeconds);
            }
            // Example: when waitSeconds reaches 60, the call is cancelled instead of reposted, so
            // it rings for about one minute.
            if (waitSeconds >= RING_SECONDS) {
                cancelCall();
                return;
            }
        } else {
            if (callFragment != null) {
                // The time is shown before the increment, so the first talk tick shows 0 seconds.
                callFragment.callTime.setText(DateUtils.formatDuration(talkSeconds));
            }
            // The recording that onUserJoined started stops when the counter reaches 60, so about
            // the first minute of talk is recorded.
            if (talkSeconds == 60) {
                AVChatManager.getInstance().stopAudioRecording();
            }
            talkSeconds++;
        }
        // Reposted every second. removeCallbacks in finishCall and in onDestroy stop the loop.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onUserJoined(String account) {
        calleeJoined = true;
        if (callFragment != null) {
            callFragment.showConnectingState();
            callFragment.onCallAnswered(account);
        }
        // The recording's file path arrives later in onAudioRecordingCompletion.
        AVChatManager.getInstance().startAudioRecording();
    }

    @Override
    public void onUserLeave(String account, int event) {
        // Any leave by the other user ends the call, whatever the event code.
        finishCall();
    }

    @Override
    public void onAudioRecordingCompletion(String file) {
        // Keyed by call id, so FriendCallEndActivity can take the path out with remove.
        CallManager.getInstance().recordFiles.put(callInfo.callId, file);
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        if (callFragment != null && callFragment.translator != null) {
            // Each audio frame is handed to the fragment's translator, together with its sample
            // rate, when both exist.
            callFragment.translator.sendAudioData(frame, frame.samplesPerSec);
        }
        return true;
    }

    /**
     * Gives up the call before it is answered.
     */
    final void cancelCall() {
        // Without a chat id, the SDK never confirmed the call, so only the local end runs.
        if (chatId != 0) {
            AVChatManager.getInstance().hangUp2(chatId, null);
        }
        finishCall();
    }

    /**
     * Hangs up the answered call: the recording stops, the server and the friend are told.
     */
    final void hangUpCall() {
        AVChatManager.getInstance().stopAudioRecording();
        AVChatManager.getInstance().hangUp2(chatId, null);
        // Tells the server this side hung up, with the role "Dialer". DialerHangUpListener only
        // checks the answer.
        CallHangRequest.CallHangMessage message = CallHangRequest.CallHangMessage.newBuilder()
                .setCallId(callInfo.callId).setRole("Dialer").build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("AChatCallInitiativeHang"), new DialerHangUpListener(this), new DialerHangUpListener(this), null);
        byteRequest.setBody(message.toByteArray());
        RequestManager.getInstance(this).addRequest(byteRequest);
        // The call ends locally without waiting for the server's answer.
        finishCall();
    }

    /**
     * Ends the call once: the call-log upload, the end page when there was talk, the call-end
     * broadcast.
     */
    final void finishCall() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        // The call-log upload starts for every end, whether or not anyone talked.
        UploadAChatCallLogService.startUploadWithCallId(this, "HANG", callInfo.callId);
        // Only a call with at least one counted talk second gets an end page. A refused or
        // abandoned ringing call simply closes.
        if (talkSeconds > 0) {
            CallEndInfo callEndInfo = new CallEndInfo();
            callEndInfo.callId = callInfo.callId;
            callEndInfo.peerId = callInfo.peerId;
            callEndInfo.userId = callInfo.userId;
            callEndInfo.nickname = callInfo.nickname;
            callEndInfo.iconImage = callInfo.iconImage;
            callEndInfo.callDuration = talkSeconds;
            callEndInfo.callRole = "Dialer";
            // The menu's report reason. A non-empty reason makes the end page upload the recording
            // and send the report.
            callEndInfo.reportReason = reportReason;
            Intent intent = new Intent(this, FriendCallEndActivity.class);
            intent.putExtra("CallEndInfo", callEndInfo);
            startActivity(intent);
        }
        // Sent on every end, including calls that were never answered.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("WCActionCallEnd"));
        finish();
    }

    final void setCallFragment(VideoConsumeFragment fragment) {
        callFragment = fragment;
    }

    final void clearCallFragment() {
        callFragment = null;
    }

    final void openRecharge() {
        Intent intent = new Intent(this, RechargeDialogActivity.class);
        intent.putExtra("Entrance", RechargeConstants.PayType.CALL.getCode());
        startActivity(intent);
    }

    /**
     * Back is swallowed, so the call ends only through its own controls or the other side.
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
        // Any video change ends the call: hang up once answered, cancel while ringing. The close
        // value is not read.
        if (calleeJoined) {
            hangUpCall();
        } else {
            cancelCall();
        }
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance().setInCall(false);
        handler.removeCallbacksAndMessages(null);
        AVChatManager.getInstance().stopVideoPreview();
        // CallManager's hangUpAll runs on every destroy, even when hangUp2 has already ended the
        // call.
        CallManager.getInstance().hangUpAll();
        AVChatManager.getInstance().disableRtc();
        CallStateDispatcher.getInstance().unregister(this);
        // Unregistered with the same instances that onCreate registered.
        AVChatManager.getInstance().observeCalleeAckNotification(ackObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        AVChatManager.getInstance().observeControlNotification(controlObserver, false);
        super.onDestroy();
    }
}
