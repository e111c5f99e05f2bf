/*
 * Runs the calling side of a paid video call, from waiting for a pickup through talking to the end
 * screen. onCreate sets up the AV session, the video fragment and a fresh call id, then reports
 * "ConsumeWaiting"; a code 100 reply in handleWaitResult stores balance, toll and timing settings
 * and starts the one-second wait timer. accept joins the channel, onUserJoined starts the talk
 * timer and audio recording, and finishCall reports the hang, opens CallEndActivity if any seconds
 * were counted and finishes. reportCallStatus keeps the local record's status trail and posts
 * every status to the server.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeConstants;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeDialogActivity;
import com.ixdarix.whenchat.activity.nimcall.AVChatBaseActivity;
import com.ixdarix.whenchat.activity.nimcall.CallEndActivity;
import com.ixdarix.whenchat.activity.nimcall.CallManager;
import com.ixdarix.whenchat.activity.nimcall.CallStateDispatcher;
import com.ixdarix.whenchat.activity.nimcall.VideoStateListener;
import com.ixdarix.whenchat.activity.nimcall.VoiceStateListener;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.activity.notice.NoticeReceiverManager;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;
import com.ixdarix.whenchat.entity.nimcall.ConsumeChatCallRequest;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.ActivityRegistry;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.BalanceInsufficientDialog;
import com.ixdarix.whenchat.view.CommonDialog;

import app.profile.CallHangRequest;
import app.profile.ConsumeCallProtos;
import proto.CallTollProto;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoConsumeActivity extends AVChatBaseActivity  implements VoiceStateListener, VideoStateListener {
    static final int msgWaitTick = 0x1001;
    private final int msgTalkTick = 0x1002;
    Context context;
    private RequestQueue requestQueue;//请求队列
    VideoConsumeFragment consumeFragment = null;
    public boolean zoomState = true;//放大状态
    public boolean cameraState = true;//摄像头转换状态
    public boolean chatSupported = false;//是否能支持聊天
    public boolean callConnected = false;//是否正常接听状态
    boolean hungUp = false;//正常通讯时，是否挂断

    public String callId = "";//用户通话全局唯一ID
    /** Coins charged per minute of talk, from the server. */
    public int tollRate = 0;
    /**
     * Passed to the end screen as CallEndInfo.amount.
     */
    float consumeAmount = 0.0f;
    public int callDuration = 0;//通话时间（秒）

    public CallInfo callInfo = new CallInfo();//通话信息
    /** The report text chosen in the call menu, sent with the call end. */
    public String callEndRemark = "";

    Handler handler;
    CommonDialog expandDialog = null;//无人接单时弹出的选择框

    public AVChatCameraCapturer cameraCapturer;//摄像头采集器
    CallManager.CallDataListener callDataListener = null;//通话实时回调
    Observer<AVChatCommonEvent> hangUpObserver = null;//通话挂断观察者
    /**
     * Each timer is a single-thread scheduled executor. The stop methods shut it down and null the
     * field, and the start methods stop any old one first.
     */
    private ScheduledExecutorService waitExecutor;//等待定时器
    private ScheduledExecutorService talkExecutor;//正常通讯定时器
    ChatRecord chatRecord = null;
    WhenCallMainDao whenCallMainDao = null;
    private String reportPicDir = "";//举报截图目录
    private String yellowPicDir = "";//活体检测截图目录

    /**
     * Channel of the incoming call: accept passes it to accept2, and it goes into the local record
     * on CallTalking and into every toll request.
     */
    long channelId;
    int balance;
    int waitTimeout;
    int talkTimerDelay;
    int nearbyPromptTime;
    /**
     * Passed to the end screen as CallEndInfo.enabled.
     */
    boolean firstCall = false;
    boolean tollPending = false;
    /** Seconds waited for a picker, counted by the waiting tick. */
    int callCount = 0;
    /** Minutes charged so far in this call. */
    int pendingCount = 0;
    /** Set once the first talk tick has run. */
    boolean started = false;
    /** Set when the call is cut because the balance ran out or the server ended the charge. */
    boolean isCharged = false;
    /** Free seconds plus reward seconds the picker's call data gives. */
    int waitCount = 0;
    /** The call menu's toggles: the other side's sound off, and this side's camera off. */
    boolean audioClosed = false;
    boolean cameraClosed = false;

    public VideoConsumeActivity() {
        // The handler and both listeners are built in the constructor, so they already exist when
        // onCreate registers the observers and when onDestroy unregisters the same instances.
        handler = new CallTimerHandler(this);
        callDataListener = new ConsumeCallDataListener(this);
        hangUpObserver = new CallHangupObserver(this);
    }

    /**
     * 等待超时：停止等待计时，上报超时并提示无人接单
     */
    final void showTimeOutDialog() {
        // The timer is stopped first so no further wait ticks are scheduled while the dialog is
        // up; the timeout report then deletes the local waiting record.
        this.stopWaitTimer();
        this.reportCallStatus("ConsumeTimeOut");
        CommonDialog dialog = new CommonDialog(this.context);
        dialog.setMessage(R.string.wc_nobody_acquire_order_tips);
        dialog.setRightButton(R.string.wc_i_know, new BackClickListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 无人接单时弹出选择框 是否等待或者扩大范围
     */
    final void showNearbyExpandDialog() {
        // Kept in expandDialog, unlike the other dialogs, so it stays reachable after it is shown.
        this.expandDialog = new CommonDialog(this.context);
        this.expandDialog.setMessage(R.string.wc_nobody_acquire_order_nearby);
        this.expandDialog.setLeftButton(R.string.wc_wait, new NoOpClickListener(this));
        this.expandDialog.setRightButton(R.string.wc_immediately_expand, new ResetClickListener(this));
        this.expandDialog.setCancelable(false);
        this.expandDialog.setCanceledOnTouchOutside(false);
        this.expandDialog.show();
    }

    final void showRechargeDialog() {
        // The cancel button has no listener; only the recharge button acts, through
        // ActionClickListener.
        CommonDialog dialog = new CommonDialog(this).setMessage(R.string.wc_balance_insufficient_recharge).setLeftButton(R.string.wc_cancel, null).setRightButton(R.string.wc_goto_recharge, new ActionClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Shows the window over the lock screen, blocks screenshots of it, and keeps the screen on
        // during the call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_SECURE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // A random UUID with its dashes removed and upper-cased gives a 32-character hex id.
        this.callId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        this.callInfo.userId = AppConfig.userId;
        this.callInfo.birthday = PreferenceUtils.getString(this, PrefKeys.BIRTHDAY);//我的出生日
        this.callInfo.city = PreferenceUtils.getString(this, PrefKeys.CITY);//我所在的城市
        this.callInfo.callId = this.callId;
        // Both snapshot folders sit under this call id, so a restarted wait writes to new folders.
        this.reportPicDir = AppConfig.rootPath + File.separator + "whenchat/clip/" + ".videoPic" + File.separator + this.callId
                + File.separator + "report";
        this.yellowPicDir = AppConfig.rootPath + File.separator + "whenchat/clip/" + ".videoPic" + File.separator + this.callId
                + File.separator + "yellow";
        this.setContentView(R.layout.video_consume_activity);
        /**
         * 设置音视频相关的组件监听
         */
        this.setupAVChatObservers(true);
        //初始化视频参数
        this.enableAVChat();
        //初始化碎片视频内容
        initFragment();
        CallStateDispatcher.getInstance().register(this);
        // chatRecord and the DAO must exist before the first reportCallStatus, which inserts the
        // record.
        chatRecord = new ChatRecord();
        whenCallMainDao = (WhenCallMainDao) DbManager.getInstance().getDao(this, DbManager.DbTarget.WHENCALLMAIN);
        // talkMode (the filter chosen on the main screen) has to be read before the first
        // reportCallStatus, because that request sends talkMode to the server.
        talkMode = PreferenceUtils.getInt(this, PrefKeys.consumeFilterKey, 0);


        //本地保存一条等待记录
        reportCallStatus("ConsumeWaiting");//发起等待记录
        //加入页面集合
        ActivityRegistry.add(this);
        // Once frameEngine is set, onVideoFrameFilter passes every filtered video frame through it
        // until onDestroy clears it.
        frameEngine = com.tuputech.sdk.a.a_2.a(this);
        frameEngine.a(new com.tuputech.sdk.a.b_2(AppConfig.tuputechAppId));

        //注册推送通知接收
        registerNoticeReceiver(true);
    }

    /**
     * 取消本次等待并重新开始等待
     */
    final void restartWaiting() {
        // In-call state is left first. The cancel is reported while callId still holds the old id,
        // because reportCallStatus sends this.callId; that report also deletes the old local
        // record.
        CallManager.getInstance().setInCall(false);
        reportCallStatus("ConsumeCancel");
        this.callId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        this.callInfo.userId = AppConfig.userId;
        this.callInfo.birthday = PreferenceUtils.getString(this, PrefKeys.BIRTHDAY);//我的出生日
        this.callInfo.city = PreferenceUtils.getString(this, PrefKeys.CITY);//我所在的城市
        this.callInfo.callId = this.callId;
        this.reportPicDir = AppConfig.rootPath + File.separator + "whenchat/clip/" + ".videoPic" + File.separator + this.callId
                + File.separator + "report";
        this.yellowPicDir = AppConfig.rootPath + File.separator + "whenchat/clip/" + ".videoPic" + File.separator + this.callId
                + File.separator + "yellow";
        // The new wait report goes out under the new id and inserts a new local record, as in
        // onCreate.
        reportCallStatus("ConsumeWaiting");
    }

    /**
     * 音视频调用准备
     * 1.设置摄像头采集器
     * 2.设置音视频参数
     * 3.开启视频并开始预览
     */
    private void enableAVChat() {
        CallManager.getInstance().init(this);
        AVChatManager.getInstance().enableRtc();
        // The capturer is created and attached only once, so a repeated call reuses the same
        // camera capturer.
        if (this.cameraCapturer == null) {
            this.cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(this.cameraCapturer);
        }
        AVChatManager.getInstance().setParameters(CallManager.getInstance().getVideoParameters(this));
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();
    }
    /**
     * 初始化视频基础功能数据传递
     */
    private void initFragment() {
        FrameLayout consumeFrameLayout = (FrameLayout) this.findView(R.id.flConsumeVideoContainer);
        // The container task is posted only on Lollipop and later, matching revealAnimation's API
        // level; earlier versions just add the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            consumeFrameLayout.post(new ShowLayoutTask(this, consumeFrameLayout));
        }

        this.consumeFragment = new VideoConsumeFragment();
        this.getSupportFragmentManager().beginTransaction().add(R.id.flConsumeVideoContainer, this.consumeFragment).commit();
    }

    /**
     * 揭开动画
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void revealAnimation(View view) {
        // The radius is the view's diagonal: for 1080 by 1920 pixels, hypot gives about 2203,
        // drawn outward from the centre (540, 960).
        float radius = (float) Math.hypot((double) view.getWidth(), (double) view.getHeight());
        Animator animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2,
                0.0f, radius);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * 注册或注销通话数据回调和通话挂断的观察者
     */
    private void setupAVChatObservers(boolean register) {
        // The same flag registers or unregisters both observers, so onCreate passes true and
        // onDestroy false with the same listener objects.
        CallManager.getInstance().observeCallData(this.callDataListener, register);
        AVChatManager.getInstance().observeHangUpNotification(this.hangUpObserver, register);
    }

    /**
     * 接受电话
     */
    public void accept() {
        // The call is marked as in progress and the wait ticks stop before the channel is joined.
        CallManager.getInstance().setInCall(true);
        this.stopWaitTimer();
        if (this.consumeFragment != null) {
            this.consumeFragment.showConnecting();
        }
        // The outcome of joining arrives in ConsumeAcceptCallback.
        AVChatManager.getInstance().accept2(this.channelId, new ConsumeAcceptCallback(this));
    }

    /**
     * 启动延迟任务
     */
    final void startDelayedTask() {
        // Runs AcceptCallRunnable after 2 seconds on the handler; onDestroy removes it if it is
        // still pending.
        this.handler.postDelayed(new AcceptCallRunnable(this), 2000L);
    }

    /**
     * 网易方法重写用户加入
     * 作用：记录通话状态，启动通话计时器并开始录音
     */
    @Override
    public void onUserJoined(String account) {
        super.onUserJoined(account);
        // The peer id is taken from the joined account only when none is known yet;
        // NumberUtils.parseInt turns the account string into the id.
        if (this.callInfo.peerId == 0) {
            this.callInfo.peerId = NumberUtils.parseInt(account);
        }

        this.callConnected = true;
        this.consumeFragment.showRemoteCall("" + this.callInfo.peerId);
        reportCallStatus("CallTalking");
        // Talk timing starts here, when the other side joins, not at accept.
        this.startTalkTimer();
        AVChatManager.getInstance().startAudioRecording();//开始通话录音
        if (this.alertDialog != null) {//关闭等待提示弹框
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
    }

    /**
     * 网易方法重写他人离开：结束通话
     */
    @Override
    public void onUserLeave(String account, int event) {
        super.onUserLeave(account, event);
        this.finishCall();
    }

    /**
     * 挂断电话，记录挂断状态并结束页面，只执行一次
     */
    final void finishCall() {
        // hungUp makes this run once even when both a leave event and a local hang-up arrive. The
        // talk timer stops before the hang report so no later tick is scheduled.
        if (!this.hungUp) {
            this.hungUp = true;
            this.stopTalkTimer();
            reportCallStatus("DialHang");
            this.endCallAndFinish();
        }
    }

    /**
     * 上传通话日志，有通话时长时打开通话结束页，发送通话结束广播并关闭页面
     */
    private void endCallAndFinish() {
        // The log upload is started for every end, with or without talk time.
        UploadWhenCallLogService.startUploadWithCallId(this, "HANG", this.callId);
        // A call that ended before any second was counted skips the end screen: callDuration 0
        // goes straight to the broadcast and finish.
        if (this.callDuration > 0) {
            Intent intent = new Intent(this, CallEndActivity.class);
            CallEndInfo callEndInfo = new CallEndInfo();
            callEndInfo.callId = this.callId;
            callEndInfo.userId = AppConfig.userId;
            callEndInfo.peerId = this.callInfo.peerId;
            callEndInfo.nickname = this.callInfo.nickname;
            callEndInfo.iconImage = this.callInfo.iconImage;
            callEndInfo.callDuration = this.callDuration;
            callEndInfo.callRole = "Dialer";
            callEndInfo.amount = this.consumeAmount;
            callEndInfo.enabled = this.firstCall;
            callEndInfo.reportReason = this.callEndRemark;
            intent.putExtra("CallEndInfo", callEndInfo);
            this.startActivity(intent);
        }

        // A local broadcast, delivered only to receivers inside this app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("WCActionCallEnd"));
        this.finish();
    }

    /**
     * 视频帧交给图普SDK处理后写回帧数据
     */
    private com.tuputech.sdk.a.a_2 frameEngine = null;
    /**
     * A direct buffer reused across frames. It is allocated for the first frame and replaced only
     * when a frame's length differs from its capacity.
     */
    private ByteBuffer frameBuffer = null;
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame videoFrame, boolean isaa) {
        if (this.frameEngine != null) {
            videoFrame.format = 13;
            if (this.frameBuffer == null) {
                this.frameBuffer = ByteBuffer.allocateDirect(videoFrame.dataLen);
            } else if (this.frameBuffer.capacity() != videoFrame.dataLen) {
                this.frameBuffer = ByteBuffer.allocateDirect(videoFrame.dataLen);
            }

            if (this.frameBuffer != null) {
                // The position is reset before the write, before the buffer is handed over, and
                // before the read back, because put and get each advance it by dataLen.
                this.frameBuffer.position(0);
                this.frameBuffer.put(videoFrame.data, 0, videoFrame.dataLen);
                this.frameBuffer.position(0);
                if (this.frameEngine.a(this.frameBuffer, videoFrame.width, videoFrame.height) == 0) {
                    ;
                }

                // The buffer contents are copied back over the frame data, so the frame leaves
                // this filter with whatever the buffer holds after frameEngine.a returns.
                this.frameBuffer.position(0);
                this.frameBuffer.get(videoFrame.data, 0, videoFrame.dataLen);
            }
        }

        // Returns true for every frame, whether or not it went through frameEngine.
        return true;
    }

    void showAcceptFailed(String msg) {
        ToastUtils.show(this, this.getString(R.string.wc_accept_failed) + msg);
        // CallException matches no local-record branch in reportCallStatus, so it only reaches the
        // server.
        reportCallStatus("CallException");
        this.finish();
    }

    /**
     * 取消等待返回并记录上传
     */
    public void cancelWaiting() {
        // After the call connects this does nothing; onVideoChanged calls hangUpAfterConnect
        // instead.
        if (!this.callConnected) {
            reportCallStatus("ConsumeCancel");//取消等待
            this.finish();
        }

    }

    /**
     * 通话中挂断：停止录音，发送挂断请求并结束通话
     */
    public void hangUpAfterConnect() {
        // Recording stops first, then the server gets the hang request, then finishCall reports
        // DialHang and closes the screen.
        AVChatManager.getInstance().stopAudioRecording();
        this.sendHangUpRequest();
        this.finishCall();
    }

    /**
     * 定时器 启动超时定时器
     */
    private void startWaitTimer() {
        // Any running wait timer is shut down first, so at most one wait executor ticks.
        this.stopWaitTimer();
        this.waitExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first tick is immediate (delay 0), then one follows each second.
        this.waitExecutor.scheduleAtFixedRate(new TickMessageRunnable(this), 0L, 1L, TimeUnit.SECONDS);
    }

    /**
     * 关闭超时定时器
     */
    private void stopWaitTimer() {
        if (this.waitExecutor != null) {
            this.waitExecutor.shutdownNow();
            this.waitExecutor = null;
        }

    }

    /**
     * 启动通话定时器
     */
    private void startTalkTimer() {
        this.stopTalkTimer();
        this.talkExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first talk tick waits talkTimerDelay seconds, the value from the server's waiting
        // reply; with 0 it ticks at once.
        this.talkExecutor.scheduleAtFixedRate(new TimerMessageRunnable(this),  talkTimerDelay, 1L, TimeUnit.SECONDS);
    }

    /**
     * 取消通话定时器
     */
    private void stopTalkTimer() {
        if (this.talkExecutor != null) {
            this.talkExecutor.shutdownNow();
            this.talkExecutor = null;
        }
    }
    /**
     * 本地保存的通话状态记录
     */
    StringBuffer statusTrail = new StringBuffer();
    /**
     * Appends any status text to the trail and saves it in the record's note; the save is skipped
     * when there is no DAO.
     */
    final void appendStatus(String status) {
        statusTrail.append(status);
        chatRecord.note = statusTrail.toString();
        if (whenCallMainDao != null) {
            whenCallMainDao.update(chatRecord);
        }
    }
    long recordId = 0;//本地记录的id
    public void reportCallStatus(String status) {
        // The waiting status inserts the record and keeps its id. Later statuses update or delete
        // it only when that id is positive, so without a stored id the local steps are skipped.
        // The trail digits are 1 for waiting, 2 for talking and 3 for hang, so a full call stores
        // 123.
        if ("ConsumeWaiting".equals(status)) {
            try {
                this.chatRecord.title = this.callId;//此次通话的唯一识别码
                this.chatRecord.status = this.callInfo.userId;
                this.chatRecord.duration = this.callInfo.peerId;
                this.chatRecord.avatarUrl = "Dialer";
                this.chatRecord.coverUrl = status;
                this.chatRecord.content = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                statusTrail.append("1");
                chatRecord.note = statusTrail.toString();
                if (whenCallMainDao != null) {
                    this.recordId = whenCallMainDao.insert(chatRecord);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ("CallTalking".equals(status)) {
            if (whenCallMainDao != null && this.recordId > 0) {
                this.chatRecord.duration = this.callInfo.peerId;
                this.chatRecord.coverUrl = status;
                this.chatRecord.content = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                this.chatRecord.extra = String.valueOf(this.channelId);
                statusTrail.append("2");
                chatRecord.note = statusTrail.toString();
                whenCallMainDao.update(chatRecord);
            }
        } else if ("DialHang".equals(status)) {
            if (whenCallMainDao != null && this.recordId > 0) {
                this.chatRecord.coverUrl = status;
                this.chatRecord.location = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                statusTrail.append("3");
                chatRecord.note = statusTrail.toString();
                whenCallMainDao.update(chatRecord);
            }
        } else if ("ConsumeCancel".equals(status)) {
            // Cancel and timeout delete the record rather than mark it, so an unanswered wait
            // leaves no local entry.
            if (whenCallMainDao != null && this.recordId > 0) {
                whenCallMainDao.deleteByKey(this.recordId);
            }
        } else if ("ConsumeTimeOut".equals(status)) {
            if (whenCallMainDao != null && this.recordId > 0) {
                whenCallMainDao.deleteByKey(this.recordId);
            }
        }

        // Every status is posted, including ones with no local branch. Both listeners get the
        // request, and the response listener also gets the status it answers.
        ConsumeChatCallRequest request = new ConsumeChatCallRequest(this.callId, status, AppConfig.userId, this.callInfo.peerId, this.talkMode);
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new ConsumeResponseListener(this, request, status), new ConsumeErrorListener(this, request),
                null);

        byteRequest.setBody(request.getBody());
        this.requestQueue.add(byteRequest);
    }

    /**
     * 逻辑：等待结果
     */
    void handleWaitResult(String status, ConsumeCallProtos.ConsumeResponse p) {
        // Only replies to ConsumeWaiting change anything; replies to the other statuses are
        // ignored.
        int code = p.getCode();
        String msg = p.getMessage();
        if ("ConsumeWaiting".equals(status)) {
            if (100 == code) {
                this.balance = p.getBalance();
                this.tollRate = p.getTollRate();

                // A non-positive wait timeout falls back to 300 seconds: 0 becomes 300, while 120
                // stays 120.
                this.waitTimeout = p.getWaitTimeout() > 0 ? p.getWaitTimeout() : 300;
                this.talkTimerDelay = p.getTalkTimerDelay();
                this.nearbyPromptTime = p.getNearbyPromptTime();
                // The wait timer starts only on code 100, so a refused wait never ticks.
                this.startWaitTimer();
                this.showAlertMessage(p.getAlertMessage());
            } else if (200 == code) {
                // Codes 200 and 202, like any code not listed, toast the server message and close
                // the screen.
                ToastUtils.show(this.context, msg);
                this.finish();
            } else if (201 == code) {
                // Code 201 keeps the screen open until the user acknowledges this non-cancelable
                // dialog.
                CommonDialog dialog = new CommonDialog(this.context);
                dialog.setMessage(msg);
                dialog.setRightButton(R.string.wc_i_know, new CloseClickListener(this));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (202 == code) {
                ToastUtils.show(this.context, msg);
                this.finish();
            } else if (203 == code) {
                // Code 203 shows the insufficient-balance dialog with the server's text.
                this.showWarningDialog(msg);
            } else {
                ToastUtils.show(this.context, msg);
                this.finish();
            }
        } else if (!"CallTalking".equals(status)) {
            if ("DialHang".equals(status)) {
                ;
            } else if ("ConsumeCancel".equals(status)) {
                ;
            } else if ("ConsumeTimeOut".equals(status)) {
                ;
            }
        }

    }

    /**
     * 等待通知 当顺利加入Channel时中止
     */
    private CommonDialog alertDialog = null;

    private void showAlertMessage(String msg) {
        // An empty message shows no dialog, which leaves alertDialog null for the dismiss check in
        // onUserJoined.
        if (StringUtils.isNotEmpty(msg)) {
            this.alertDialog = new CommonDialog(this.context);
            this.alertDialog.setMessage(msg);
            this.alertDialog.setRightButton(R.string.wc_i_know, new NoOpClickListener(this));
            this.alertDialog.setCancelable(false);
            this.alertDialog.setCanceledOnTouchOutside(false);
            this.alertDialog.show();
        }

    }

    private void showWarningDialog(String msg) {
        BalanceInsufficientDialog dialog = new BalanceInsufficientDialog(this.context, new BalanceDialogClickListener(this));
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 通话中上报计费
     */

    int tollFailCount = 0;
    int hangFailCount = 0;
    int talkMode = 0;

    /**
     * Posts the current tollCount for this call and channel to the ConsumeChatCallToll endpoint;
     * the reply goes to CallStatusListener.
     */
    final void reportTalkingToll() {
        CallTollProto.CallTollRequest.Builder tollRequest = CallTollProto.CallTollRequest.newBuilder();
        tollRequest.setCallId(this.callId).setStatus("CallTalking").setUserId(this.callInfo.userId)
                .setPeerId(this.callInfo.peerId).setTollCount(this.tollCount).setChannelId("" + channelId);
        CallTollProto.CallTollRequest request = tollRequest.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("ConsumeChatCallToll"), new CallStatusListener(this),
                new CallStatusErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        this.requestQueue.add(byteRequest);
    }

    /**
     * 发送主动挂断请求
     */
    public void sendHangUpRequest() {
        CallHangRequest.CallHangMessage.Builder builder = CallHangRequest.CallHangMessage.newBuilder();
        // Tells the server this side hung up, with role Dialer, the same role the end screen
        // records.
        builder.setCallId(callId).setRole("Dialer");
        CallHangRequest.CallHangMessage msg = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("CAChatCallInitiativeHang"), new ConfirmResponseListener(this),
                new ConfirmErrorListener(this), null);
        byteRequest.setBody(msg.toByteArray());
        this.requestQueue.add(byteRequest);
    }

    /**
     * 抓拍对方画面截图
     */
    int tollCount = 0;
    int priceChangeState = 0;
    final void captureSnapshot() {
        // The snapshot of the peer's view arrives later in onTakeSnapshotResult.
        AVChatManager.getInstance().takeSnapshot("" + callInfo.peerId);
    }

    /**
     * 截图结果回调：复制到举报目录，并按通话时长复制到活体检测目录
     */
    @Override
    public void onTakeSnapshotResult(String account, boolean retcode, String file) {
        // A failed snapshot copies nothing; each successful one goes to reportPicDir.
        if (retcode) {
            FileUtils.copyFile(new File(file), reportPicDir);
            // Copies also go to yellowPicDir when callDuration is under 12, from 42 to 50, or
            // above 60. At exactly 60, from 12 to 41, and from 51 to 59, only the report copy is
            // made.
            if (callDuration < 60) {
                if (callDuration < 12) {
                    FileUtils.copyFile(new File(file), yellowPicDir);
                } else if (callDuration > 41 && callDuration < 51) {
                    FileUtils.copyFile(new File(file), yellowPicDir);
                }
            } else if (callDuration > 60) {
                FileUtils.copyFile(new File(file), yellowPicDir);
            }
        }
    }

    /**
     * 录音完成后按通话ID保存录音文件路径
     */
    @Override
    public void onAudioRecordingCompletion(String filepath) {
        super.onAudioRecordingCompletion(filepath);
        // The path is stored in CallManager's recordFiles under this call's id.
        CallManager.getInstance().recordFiles.put(this.callId, filepath);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly: before chat support is set it asks for
        // confirmation, and once it is set the press is ignored.
        if (!this.chatSupported) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(R.string.wc_make_sure_dont_wait_tips);
            dialog.setLeftButton(R.string.wc_dont_wait, new RetryClickListener(this));
            dialog.setRightButton(R.string.wc_waiting, null);
            dialog.show();
        }

    }
    /**
     * 设置当前的视频碎片
     */
    public void setConsumeFragment(VideoConsumeFragment fragment){
        this.consumeFragment = fragment;
    }


    /**
     * 清空videoFragment
     */
    public void clearConsumeFragment(){
        this.consumeFragment = null;
    }

    /**
     * 设置听筒或者扬声器的切换
     */
    @Override
    public void onVoiceChanged(boolean voiceState) {
        AVChatManager.getInstance().setSpeaker(voiceState);
    }

    /**
     * 通话中则挂断，否则取消等待
     */
    @Override
    public void onVideoChanged(boolean videoState) {
        if (this.callConnected) {
            this.hangUpAfterConnect();
        } else {
            this.cancelWaiting();
        }

    }

    /**
     * 1.终止通话的定时器
     * 2.终止正常通话的定时器
     * 3.中止sdk 内容
     */
    @Override
    protected void onDestroy() {
        // Both timers, pending handler messages and posted tasks are cleared first, so no tick or
        // delayed accept runs on the destroyed activity.
        CallManager.getInstance().setInCall(false);
        this.stopWaitTimer();
        this.stopTalkTimer();
        this.handler.removeCallbacksAndMessages(null);
        try {
            // If stopping the SDK throws, hangUpAll is still tried in the catch.
            AVChatManager.getInstance().stopVideoPreview();
            CallManager.getInstance().hangUpAll();
            AVChatManager.getInstance().disableRtc();
        } catch (Exception ex) {
            ex.printStackTrace();
            CallManager.getInstance().hangUpAll();
        }

        CallStateDispatcher.getInstance().unregister(this);
        // Unregisters with the same listener objects the constructor created.
        this.setupAVChatObservers(false);
        // Clearing frameEngine makes onVideoFrameFilter pass later frames through unchanged.
        if (this.frameEngine != null) {
            this.frameEngine.a();
            this.frameEngine = null;
        }
        this.registerNoticeReceiver(false);
        super.onDestroy();
        System.gc();
    }

    /**
     *逻辑：等待接受推送通知
     */
    private NoticeReceiverManager noticeReceiverManager;

    private void registerNoticeReceiver(boolean register) {
        // Registering first cancels any posted notifications, then listens for the one notice
        // action at the given priority; unregistering is skipped when nothing was registered.
        if (register) {
            NoticeManager.cancelNotification(this.context);
            String[] actions = new String[]{"WC4ActionNoticeReceive"};
            this.noticeReceiverManager = new NoticeReceiverManager(this.context, null);
            this.noticeReceiverManager.register(actions, BroadcastPriorities.NOTICE_PERMISSION);
        } else if (this.noticeReceiverManager != null) {
            this.noticeReceiverManager.unregister();
        }

    }
    /**
     * 调起充值dialog
     * 切换到RechargeDialogActivity
     */
    boolean rechargePending = false;
    public void showRechargeDialog2() {
        Intent rechargeIntent = new Intent(this.context, RechargeDialogActivity.class);
        rechargeIntent.putExtra("Entrance", RechargeConstants.PayType.CALL.getCode());
        // Request code 0x101 (257) is the one onActivityResult checks.
        this.startActivityForResult(rechargeIntent, 0x101);
    }
    /**
     * 充值界面结束时回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful recharge, the returned ChargeZbAmount (0 if absent) is added to the
        // local balance: a balance of 50 plus 100 gives 150.
        if (requestCode == 0x101 && resultCode == RESULT_OK) {
            this.balance = this.balance + data.getIntExtra("ChargeZbAmount", 0);
            this.rechargePending = false;
        }

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {

        // Each audio frame and its sample rate go to the fragment's translator only while both the
        // fragment and its translator exist.
        if (this.consumeFragment != null && this.consumeFragment.translator != null) {
            this.consumeFragment.translator.sendAudioData(frame, frame.samplesPerSec);
        }
        // Returns true with or without a translator.
        return true;
    }

}
