/*
 * Places an outgoing NIM video call to callInfo.peerId in the role "Picker", reports each stage to
 * the server, and keeps a local call record. onCreate checks the Intent's CallInfo, registers the
 * call observers, starts the camera preview, adds the fragment and dials; a 15-second ring timer
 * then runs until the peer joins. onUserJoined reports AcquireSuccess, cancels the ring timer,
 * starts the per-second timer and audio recording, and inserts a ChatRecord, which
 * updateTalkingRecord and endCall later update. Every ending path goes through endCall, which the
 * hangUpSent flag lets run only once, then finishWithCallEnd; onDestroy stops the timers and the
 * RTC engine and unregisters everything.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.AVChatBaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallEndActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.activity.nimcall.CallStateDispatcher;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.VideoStateListener;
import com.ixdarix.whenchat.activity.nimcall.VoiceStateListener;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.activity.notice.NoticeReceiverManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.AcquireChatCallRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.ActivityRegistry;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.utils.UserUtils;

import app.profile.CallHangRequest;
import app.profile.HomeProto;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频抢单界面。
 */
public class VideoAcquireActivity extends AVChatBaseActivity implements VoiceStateListener,VideoStateListener {

    /**
     * Created in initAcquireFragment and replaceable through setAcquireFragment or
     * clearAcquireFragment; onAudioFrameFilter checks it for null, but onUserJoined uses it
     * directly.
     */
    VideoAcquireFragment acquireFragment;
    public boolean beautyOn = true;
    /**
     * 判断是否有用户加入。
     */
    public boolean userJoined = false;
    /**
     * Once set, further endCall invocations do nothing, so the record update and finish run a
     * single time even if several end paths fire.
     */
    boolean hangUpSent = false;
    boolean remoteVideoOff = false;

    public CallInfo callInfo = null;
    double unitPrice = 0.00000000;
    /**
     * Reported as the CallEndInfo amount when the screen closes.
     */
    double elapsedTime = 0;
    /**
     * Null whenever no per-second timer is running; only startCallTimer and stopCallTimer replace
     * it.
     */
    private ScheduledExecutorService timerExecutor = null;
    /**
     * A value above zero makes finishWithCallEnd open the end page; it also sets which snapshots
     * get a second copy.
     */
    public int callDuration = 0;
    int payType = 0;
    /**
     * Seconds before the periodic task first runs; also sent to the peer as StartChargeTime.
     */
    private int chargeStartTime = 0;
    int rewardStartTime = 0;
    long chatId;
    /**
     * Stays 0 until the DAO insert in onUserJoined returns an id; record updates are skipped while
     * it is not positive.
     */
    private long callRecordId;
    private ChatRecord callRecord = null;
    private WhenCallMainDao callDao = null;
    public AVChatCameraCapturer cameraCapturer;
    public String extraMessage = "";
    /**
     * Per-call folders under AppConfig.sdcardPath keyed by callInfo.callId; onTakeSnapshotResult
     * compresses snapshots into them.
     */
    private String reportPath = "";
    private String yellowPath = "";
    public Handler handler = new AcquireHandler(this);

    private NoticeReceiverManager noticeReceiver;
    private RequestQueue requestQueue;
    Context context;
    private final int flagValue = 4098;

    /**
     * These exact instances must be kept, because registerCallObservers(false) has to pass the
     * same objects to remove them.
     */
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new CalleeAckObserver(this);
    Observer<AVChatCommonEvent> hangUpObserver = new HangupObserver(this);
    Observer<AVChatControlEvent> controlObserver = new ControlEventObserver(this);
    private com.tuputech.sdk.a.a_2 tuputechChecker;
    private String failReason = "";
    /**
     * Runs for 15000 ms in 1000 ms ticks; started at the end of onCreate and cancelled on join and
     * in onDestroy.
     */
    private CountDownTimer ringTimer = new CallTimeoutTimer(this,15000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callInfo = getIntent().getParcelableExtra("CALLINFO");
        // Without a CallInfo or with peerId 0 the screen closes before any setup, so onDestroy
        // then runs with the receiver, checker and observers never set up.
        if(callInfo == null || callInfo.peerId == 0) {
            ToastUtils.show(this,R.string.wc_order_invalid);
            finish();
        } else {
            // Keeps the screen on, shows the call over the lock screen, and FLAG_SECURE keeps the
            // window out of screenshots and non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_SECURE);
            unitPrice = callInfo.price;

            chargeStartTime = callInfo.startChargeTime;
            rewardStartTime = callInfo.startRewardTime;
            reportPath = AppConfig.sdcardPath + File.separator+"whenchat/clip/.videoPic" + File.separator + callInfo.callId + File.separator + "report";
            yellowPath = AppConfig.sdcardPath + File.separator+"whenchat/clip/.videoPic" + File.separator + callInfo.callId + File.separator + "yellow";
            setContentView(R.layout.video_acquire_activity);
            context = this;
            requestQueue = RequestManager.getInstance(this).getRequestQueue();
            // Observers are registered before initAcquireFragment places the call, so
            // acknowledgements or hang-ups that arrive at once are not missed.
            registerCallObservers(true);
            initRtcAndPreview();
            initAcquireFragment();
            callRecord = new ChatRecord();
            // Can be null; every later insert or update checks it first.
            callDao = (WhenCallMainDao) DbManager.getInstance().getDao(this, DbManager.DbTarget.WHENCALLMAIN);
            ActivityRegistry.add(this);
            CallStateDispatcher.getInstance().register(this);

            // Created and configured with AppConfig.tuputechAppId here; onDestroy calls its
            // no-argument a() and drops the reference, and onVideoFrameFilter uses it only while
            // it is non-null.
            tuputechChecker = com.tuputech.sdk.a.a_2.a(this);
            com.tuputech.sdk.a.b_2 config = new com.tuputech.sdk.a.b_2(AppConfig.tuputechAppId);
            tuputechChecker.a(config);
            registerActionReceiver(true);
            ringTimer.start();
            // Cleared again as the first step of onDestroy.
            CallManager.getInstance().setInCall(true);
        }
    }

    /**
     * 使能rtc引擎和初始化本地视频
     */
    private void initRtcAndPreview() {
        // The capturer is created and attached only once; parameters are applied before
        // enableVideo and startVideoPreview, in that order.
        CallManager.getInstance().init(this);
        AVChatManager.getInstance().enableRtc();
        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }
        AVChatManager.getInstance().setParameters(CallManager.getInstance().getVideoParameters(this));
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
    }

    /**
     * 初始化Fragment
     */
    private void initAcquireFragment() {
        acquireFragment = new VideoAcquireFragment();
        // The fragment sets up the local render once its views exist; the call is placed now.
        getSupportFragmentManager().beginTransaction().add(
                R.id.flAcquireVideoContainer,
                acquireFragment).commit();
        sendCallRequest();
    }

    /**
     * 注册网易云信呼叫事件监听
     */
    private void registerCallObservers(boolean register) {
        // 音频或视频被叫方收到对方链接响应的消息
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, register);
        // 监听对方挂断的消息
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, register);
        // 监听通话中控制消息通知,包括对方摄像头的变化，视频/音频通话切换等等
        AVChatManager.getInstance().observeControlNotification(controlObserver, register);
    }

    /**
     * 发起抢单请求
     */
    public void sendCallRequest() {
        // Numbers are written unquoted and text in quotes; JSONObject.quote adds its own quotes
        // around the nickname, and PersonLabels is written as a JSON array built from
        // callInfo.personLabels.
        AVChatNotifyOption option = CallManager.getInstance().buildNotifyOption();
        String nickname = PreferenceUtils.getString(this, PrefKeys.nickNameKey);
        String iconImage = PreferenceUtils.getString(this, PrefKeys.iconImage1Key);
        String selectLanCode = PreferenceUtils.getString(this, PrefKeys.selectLanCodeKey);
        String jsonLabels = new JSONArray(callInfo.personLabels).toString();
        option.extendMessage = "{\"CallType\":"+ CallType.CA_CALL.getValue()+",\"CallID\":\""+ callInfo.callId +"\",\"MemberID\":"+ AppConfig.loginState+",\"NickName\":"+ JSONObject.quote(nickname) +",\"IconImage\":" +
                "\""+ iconImage +"\",\"StartChargeTime\":"+ chargeStartTime +",\"StartRewardTime\":"+ rewardStartTime +",\"CountryFlag\":\""+ callInfo.countryFlag +"\"," +
                "\"CountryNameSCN\":\""+ callInfo.countryNameScn +"\",\"CountryNameTCN\":\""+ callInfo.countryNameTcn +"\"," +
                "\"CountryNameECN\":\""+ callInfo.countryNameEcn + "\",\"FriendState\":" + callInfo.friendState +
                ",\"LocalLanCode\":\"" + selectLanCode + "\",\"PersonLabels\":" + jsonLabels +
                ",\"Distance\":\"" + callInfo.distance +"\"}";
        // The quality strategy is set only for users that UserUtils.isSpecialUser accepts, before
        // the call is placed.
        if(UserUtils.isSpecialUser(this)) {
            AVChatManager.getInstance().setVideoQualityStrategy(1);
        }
        // The peer id is passed as the account string; AcquireCallStartCallback receives the
        // outcome of the call.
        AVChatManager.getInstance().call2(callInfo.peerId+"", AVChatType.VIDEO, option, new AcquireCallStartCallback(this));
    }

    /**
     * 呼叫失败时执行
     */
    public void onCallFailed(String cause) {
        // A rejection leaves failReason untouched; any other cause is stored before
        // reportCallStatus, which attaches it as the remark of the CallException report.
        if ("ACK_REJECT".equals(cause)) {
            ToastUtils.show(context, getString(R.string.wc_slow_grabbing_cancleed)+"1");
        } else {
            failReason = cause;
            ToastUtils.show(context, getString(R.string.wc_call_failure) + cause);
        }
        reportCallStatus("CallException");
        finish();
    }

    /**
     * 启动计费等定时器
     */
    private void startCallTimer() {
        // Stopping first means a second start never leaves an older executor running next to the
        // new one.
        stopCallTimer();
        timerExecutor = Executors.newSingleThreadScheduledExecutor();
        // The task first runs after chargeStartTime seconds and then every second; with
        // chargeStartTime 10 it runs at 10 s, 11 s, 12 s and so on.
        timerExecutor.scheduleAtFixedRate(new MessageSendTask(this), chargeStartTime, 1, TimeUnit.SECONDS);
    }

    /**
     * 停止计时器
     */
    private void stopCallTimer() {
        if (timerExecutor != null) {
            // shutdownNow interrupts a running task and drops queued runs; setting the field to
            // null makes repeat stops harmless.
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
    }

    @Override
    public void onUserJoined(String account) {
        super.onUserJoined(account);
        userJoined = true;
        reportCallStatus("AcquireSuccess");
        if(callInfo.peerId == 0) {
            callInfo.peerId = NumberUtils.parseInt(account);
        }
        acquireFragment.showCallerInfo(callInfo.peerId+"");
        // Cancelling here stops the ring timer from firing once the peer is connected.
        if(ringTimer != null) {
            ringTimer.cancel();
        }
        startCallTimer();
        AVChatManager.getInstance().startAudioRecording();
        // 存储呼叫记录
        callRecord.title = callInfo.callId;
        callRecord.status = callInfo.peerId;
        callRecord.duration = callInfo.userId;
        callRecord.avatarUrl = "Picker";
        callRecord.coverUrl = "Picking";
        callRecord.content = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        callRecord.extra = String.valueOf(chatId);
        if(callDao != null) {
            callRecordId = callDao.insert(callRecord);
        }
    }

    @Override
    public void onUserLeave(String account, int event) {
        super.onUserLeave(account, event);
        // If the user leaves after a local hang-up, endCall finds hangUpSent already set and
        // returns.
        endCall();
    }

    /**
     * 上报抢单过程
     * @param status
     */
    public void reportCallStatus(String status) {
        // The status string goes to ResultLoadListener along with the request, so the reply can be
        // matched to the stage it answers; only CallException reports carry a remark.
        AcquireChatCallRequest request = new AcquireChatCallRequest(callInfo.callId,status,
                callInfo.peerId,AppConfig.loginState,chatId+"");
        if(!"AcquireSuccess".equals(status)) {
            if("CallException".equals(status)) {
                request.remark = failReason;
            }
        }
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(),new ResultLoadListener(this,request,status),new VideoErrorListener(this),null);
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * 统计抢单网络请求的响应结果
     * @param requestFunc
     * @param result
     */
    void handleCallResult(String requestFunc, HomeProto.AcquireChatCallResponse result) {
        // Only an AcquireSuccess reply with result 100 changes anything: its status goes to
        // callInfo.summary, which later becomes CallEndInfo.summary.
        int code = result.getResult();
        if("AcquireSuccess".equals(requestFunc)) {
            if(100 == code) {
                callInfo.summary = result.getStatus();

            }
        } else if("CallException".equals(requestFunc)) {

        }
    }

    /**
     * 发起拒绝抢单信息
     */
    public void sendHangUpRequest() {
        // The hang-up goes to the server as a protobuf CallHangMessage carrying the call id and
        // the role "Picker", posted to CAChatCallInitiativeHang.
        CallHangRequest.CallHangMessage.Builder hangRequest = CallHangRequest.CallHangMessage.newBuilder();
        hangRequest.setCallId(callInfo.callId)
                .setRole("Picker");
        CallHangRequest.CallHangMessage hangMessage = hangRequest.build();
        // 通过服务器接口发送主动挂断请求。
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("CAChatCallInitiativeHang"),new AcquireResponseListener(this),
                new AcquireErrorListener(this),null);
        byteRequest.setBody(hangMessage.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 截屏
     */
    final void captureSnapshot() {
        // The image file arrives later through onTakeSnapshotResult.
        AVChatManager.getInstance().takeSnapshot(callInfo.peerId+"");
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        // A successful snapshot is always compressed to reportPath; a yellowPath copy is added
        // when callDuration is below 12, from 42 to 50, or above 61. For example, 30 gives only
        // the report copy, while 45 and 70 give both.
        if (success) {
            FileUtils.compressImage(new File(file), reportPath);
            if(callDuration < 60) {
                if(callDuration < 12) {
                    FileUtils.compressImage(new File(file), yellowPath);
                } else if(callDuration > (12 + 29) && callDuration < (50 + 1)) {
                    FileUtils.compressImage(new File(file), yellowPath);
                }
            } else if(callDuration > 60) {
                FileUtils.compressImage(new File(file), yellowPath);
            }
        }
    }


    @Override
    public void onAudioRecordingCompletion(String file) {
        super.onAudioRecordingCompletion(file);
        // The recording path is stored under the call id in CallManager.recordFiles.
        CallManager.getInstance().recordFiles.put(callInfo.callId, file);
    }


    /**
     * Direct buffer reused across frames and reallocated only when a frame's dataLen differs from
     * its capacity.
     */
    private ByteBuffer frameBuffer = null;

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        if (tuputechChecker != null) {
            frame.format = 13;
            // 帧大小不变时复用直接缓冲区
            if (frameBuffer == null) {
                frameBuffer = ByteBuffer.allocateDirect(frame.dataLen);
            } else if (frameBuffer.capacity() != frame.dataLen) {
                frameBuffer = ByteBuffer.allocateDirect(frame.dataLen);
            }
            if (frameBuffer != null) {
                // Position is reset before the copy in, before the a_2 call and before the copy
                // out, so the buffer's contents are written back into frame.data in place.
                frameBuffer.position(0);
                frameBuffer.put(frame.data, 0, frame.dataLen);
                frameBuffer.position(0);
                int code = tuputechChecker.a(frameBuffer, frame.width, frame.height);
                if (code == 0) {

                } else {

                }
                frameBuffer.position(0);
                frameBuffer.get(frame.data, 0, frame.dataLen);
            }
        }
        // Returning true for every frame keeps it in the pipeline, whether or not it was
        // processed.
        return true;
    }

    /**
     * 把采集到的音频帧交给 Fragment 的翻译处理
     * @param frame
     * @return
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // Audio is forwarded only while a fragment with a translator is attached.
        if (acquireFragment != null && acquireFragment.translator != null) {
            acquireFragment.translator.sendAudioData(frame, frame.samplesPerSec);
        }
        return true;
    }


    /**
     * 挂断通话
     */
    public void hangUpCall() {
        // Recording stops first, the server hang-up is sent next, and endCall then updates the
        // record and closes the screen.
        AVChatManager.getInstance().stopAudioRecording();
        sendHangUpRequest();
        endCall();
    }

    /**
     * 通话中更新呼叫记录
     */
    final void updateTalkingRecord() {
        // Skipped until the record has been inserted; the current time goes to tag, and also to
        // remark when payType is 1.
        if(callDao != null && callRecordId > 0) {
            callRecord.coverUrl = "CallTalking";
            String now = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            if(payType == 1) {
                callRecord.remark = now;
            }
            callRecord.tag = now;
            callRecord.level = payType;
            callDao.update(callRecord);
        }
    }

    /**
     * 结束通话
     */
    public void endCall() {
        // Checking and setting the flag first makes a second call do nothing.
        if(!hangUpSent) {
            hangUpSent = true;
            stopCallTimer();
            if(callDao != null && callRecordId > 0) {
                callRecord.coverUrl = "PickHang";
                callRecord.location = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                callDao.update(callRecord);
            }
            finishWithCallEnd();
        }
    }

    /**
     * 上传通话日志，有通话时长时打开结束页，并广播通话结束
     */
    private void finishWithCallEnd() {
        // The log upload is started on every end; the end page opens only when callDuration is
        // positive, and the local "WCActionCallEnd" broadcast is sent in both cases.
        UploadWhenCallLogService.startUploadWithCallId(this,"HANG",callInfo.callId);
        if(callDuration > 0) {
            Intent intent = new Intent(this,CallEndActivity.class);
            CallEndInfo callEndInfo = new CallEndInfo();
            callEndInfo.callId = callInfo.callId;
            callEndInfo.peerId = callInfo.peerId;
            callEndInfo.userId = callInfo.userId;
            callEndInfo.nickname = callInfo.nickname;
            callEndInfo.iconImage = callInfo.iconImage;
            callEndInfo.callDuration = callDuration;
            callEndInfo.callRole = "Picker";
            callEndInfo.rank = callInfo.rank;
            // elapsedTime passes through a string into a float, so 12.5 becomes "12.5" and then
            // 12.5f.
            callEndInfo.amount = NumberUtils.parseFloat(elapsedTime + "");
            callEndInfo.reportReason = extraMessage;
            callEndInfo.summary = callInfo.summary;
            intent.putExtra("CallEndInfo", callEndInfo);
            startActivity(intent);
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("WCActionCallEnd"));
        finish();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera();
        }
    }


    public void setAcquireFragment(VideoAcquireFragment fragment) {
        this.acquireFragment = fragment;
    }

    public void clearAcquireFragment() {
        this.acquireFragment = null;
    }

    @Override
    public void onVoiceChanged(boolean speakerOn) {
        AVChatManager.getInstance().setSpeaker(speakerOn);
    }

    @Override
    public void onVideoChanged(boolean isClose) {
        // isClose is not read: after a join the call is hung up through the server and the record,
        // and before a join the screen simply finishes.
        if (userJoined) {
            hangUpCall();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Timers and pending handler messages are cleared before the RTC engine shuts down; if
        // that shutdown throws, hangUpAll still runs in the catch.
        CallManager.getInstance().setInCall(false);
        stopCallTimer();
        if(ringTimer != null) {
            ringTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        try {
            AVChatManager.getInstance().stopVideoPreview();
            CallManager.getInstance().hangUpAll();
            AVChatManager.getInstance().disableRtc();
        } catch (Exception e) {
            e.printStackTrace();
            CallManager.getInstance().hangUpAll();
        }
        CallStateDispatcher.getInstance().unregister(this);
        // The observers are removed with the same instances used to register them, and the
        // superclass is destroyed last.
        registerCallObservers(false);
        if(tuputechChecker != null) {
            tuputechChecker.a();
            tuputechChecker = null;
        }
        registerActionReceiver(false);
        super.onDestroy();
        System.gc();
    }

    /**
     * 动态注册广播接收器
     */
    private void registerActionReceiver(boolean enable) {
        // Active notifications are cancelled before the receiver registers; on disable the null
        // check covers screens that closed before registering.
        if(enable) {
            NoticeManager.cancelNotification(context);
            // Only WC4ActionNoticeReceive is registered, at BroadcastPriorities.levelMax, while this
            // screen is open.
            String[] actions = new String[]{"WC4ActionNoticeReceive"};
            noticeReceiver = new NoticeReceiverManager(context, null);
            noticeReceiver.register(actions, BroadcastPriorities.levelMax);
        } else {
            if (noticeReceiver != null) {
                noticeReceiver.unregister();
            }
        }
    }

}
