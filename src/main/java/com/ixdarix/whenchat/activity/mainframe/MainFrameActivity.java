/*
 * Hosts the app's main screen: a content fragment chosen by the stored gender value, a bottom bar
 * with Mine and Notice tabs, a publish button, a banner view and an online-tip strip. onCreate
 * must call initViews first, because later steps read the views it finds, and then registers
 * receivers, starts services and sends several server requests. The Volley and permission
 * callbacks for these live in sibling classes that hold this activity and use package-visible
 * members such as releaseDynamicButton and startLocation. The resumed flag and the pendingNotices
 * queue gate the online tips: one shows at a time, and only in the foreground. onDestroy undoes
 * the receiver, handler and subscription work from onCreate.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.zalsatia.core.ZalsaTiaCoreService;
import com.syvalio.OnlineStateManager;
import com.lansalix.LanguageRepository;
import com.zenberix.RxPermissions;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseFragmentActivity;
import com.ixdarix.whenchat.activity.mine.MineActivity;
import com.ixdarix.whenchat.activity.mine.setup.UpgradeDialog;
import com.ixdarix.whenchat.activity.notice.NoticeActivity;
import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.activity.notice.NoticeReceiverManager;
import com.ixdarix.whenchat.activity.notice.NoticeRequestThrottle;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.ixdarix.whenchat.entity.notice.MemberNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.receiver.HeadsetPlugReceiver;
import com.ixdarix.whenchat.service.NimMsgService;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ServerDataManager;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.util.ArrayList;

import dynamic.DynamicAuthorityQuery;
import dynamic.DynamicRmdStateQuery;
import verify.NonForceVerify;

/**
 * 功能模块： 应用程序主页面（底部选项卡切换）.
 */
@SuppressWarnings("DanglingJavadoc")
public class MainFrameActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The user's gender, which decides the main frame's content.
     */
    private int gender;

    /**
     * Read from the memberIdKey preference in onCreate and sent as the authority type of
     * DynamicAuthorityQuery in onResume.
     */
    private int authorityType;

    /**
     * 是否处于前台，用于判断是否显示上线提示.
     */
    boolean resumed;

    /**
     * “我的”底部Tab.
     */
    private ImageView mineTab;

    /**
     * 底部通知Tab的红点.
     */
    ImageView noticeRedPoint;

    /**
     * 动态发表按钮.
     */
    ImageView releaseDynamicButton;

    /**
     * 权限检查.
     */
    private RxPermissions permissions;

    /**
     * 耳机插拔状态接收器.
     */
    private HeadsetPlugReceiver headsetReceiver;

    /**
     * Activity内部通知广播接收器.
     */
    private NoticeReceiverManager noticeReceiverManager;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper; onDestroy removes anything still queued.
     */
    public Handler handler = new Handler();

    /**
     * 升级提示弹窗.
     */
    UpgradeDialog upgradeDialog;

    /**
     * 动态模块banner条.
     */
    View bannerView;

    /**
     * 上线提示View.
     */
    View onlineTipsView;

    /**
     * 上线提示左侧头像.
     */
    private ImageView onlineUserIcon;

    /**
     * 上线提示View文字.
     */
    private TextView onlineTipsText;

    /**
     * 所有的上线提示消息通知.
     */
    ArrayList<NoticeDetail> pendingNotices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Gender drives the fragment choice, the publish-rights query, the banner query and the
        // location request; 1 and 2 get distinct paths, and any other value is treated like 1 in
        // initViews.
        gender = PreferenceUtils.getInt(this, PrefKeys.genderKey);
        authorityType = PreferenceUtils.getInt(this, PrefKeys.memberIdKey);
        // Must run before refreshNoticeRedPoint below, which reads noticeRedPoint, and permissions
        // must exist before requestLocationPermission at the end.
        initViews();
        permissions = new RxPermissions(this);
        // 注册系统耳机接听器
        toggleHeadsetReceiver(true);
        // 注册通知广播接收器
        setupNoticeReceiver();
        // 更新底部菜单小红点
        refreshNoticeRedPoint();
        NoticeManager.getInstance(this).resetSendingStates();
        // 启动消息组件监听服务
        startService(new Intent(this, ZalsaTiaCoreService.class));
        startService(new Intent(this, NimMsgService.class));
        // Fetches the notices that came while this member was offline.
        NoticeRequestThrottle.requestOfflineNotices(this, NoticeRequestThrottle.ThrottleInterval.INSTANT);
        // The reply goes to UpgradeCheckResponseListener, and failures go to
        // UpgradeCheckErrorListener.
        requestNonForceVerify();
        // 上传通话日志
        UploadWhenCallLogService.startUpload(this, "TOUCH");
        UploadAChatCallLogService.startUpload(this, "TOUCH");
        PurchaseProcessor.processPending(this);
        // The cache-clearing runnable is posted rather than run, so it executes after onCreate
        // returns and does not delay the first frame.
        initServerData();
        requestLocationPermission();
        // 订阅好友在线状态数据.
        OnlineStateManager.subscribe(FriendDatabase.getInstance(this).getFriendIds());
    }

    private void initServerData() {
        // Runs on the next pass of the main looper; removeCallbacksAndMessages in onDestroy drops
        // it if it has not run yet.
        handler.post(new ClearCacheRunnable(this));
        LanguageRepository.getInstance().fetchLanguages(this, null);
        ServerDataManager.getInstance().fetchGuideTexts(this, 0);
        ServerDataManager.getInstance().fetchGuideTexts(this, 1);
        // 拉取评价列表
        ServerDataManager.getInstance().fetchEvaluationList(this, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 重新启动消息组件监听服务
        startService(new Intent(this, ZalsaTiaCoreService.class));
        startService(new Intent(this, NimMsgService.class));
    }

    /**
     * 显示主页面.
     */
    private void initViews() {
        // Only gender 2 gets AcquireOrderFragment; 1 and every other value get MainMaleFragment.
        if (gender == 1) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flMainContainer, new MainMaleFragment())
                    .commit();
        } else if (gender == 2) {
            // 显示主页面.
            AcquireOrderFragment fragment = new AcquireOrderFragment();
            Bundle args = new Bundle();
            // Forwards the launching intent's AlertCert flag to the fragment, defaulting to false
            // when the extra is absent.
            args.putBoolean("AlertCert", getIntent().getBooleanExtra("AlertCert", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flMainContainer, fragment)
                    .commit();
        } else {   // 默认主页面（男用户）
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flMainContainer, new MainMaleFragment())
                    .commit();
        }
        // “发表动态”按钮
        releaseDynamicButton = findViewById(R.id.ivReleaseDynamic);
        releaseDynamicButton.setOnClickListener(this);
        // 底部“我的”
        mineTab = findViewById(R.id.ivTabMine);
        mineTab.setOnClickListener(this);
        // 底部“通知”
        findViewById(R.id.ivTabNotice).setOnClickListener(this);
        noticeRedPoint = findViewById(R.id.ivTabNoticeRedPoint);
        // “在线提示”
        onlineTipsView = findViewById(R.id.vOnlineTips);
        onlineTipsView.setOnClickListener(this);
        onlineUserIcon = findViewById(R.id.ivOnlineUserIcon);
        onlineTipsText = findViewById(R.id.tvOnlineTips);
        bannerView = findViewById(R.id.vDynamicBanner);
    }

    /**
     * 点击事件监听.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivReleaseDynamic: //发表动态
                onReleaseDynamicClick();
                break;
            case R.id.ivTabMine: //“我的”
                // The tab is disabled so a quick double tap cannot start MineActivity twice;
                // onResume enables it again when the user comes back.
                mineTab.setEnabled(false);
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.ivTabNotice:  //“通知”
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.vOnlineTips: {
                // The tag is set only by showNextOnlineTip, which tags a detail only when its body
                // is a MemberNoticeBody, so the cast below holds; a null tag means no tip was ever
                // shown.
                NoticeDetail detail = (NoticeDetail) onlineTipsView.getTag();
                if (detail != null) {
                    MemberNoticeBody body = (MemberNoticeBody) detail.body;
                    NoticePersonActivity.open(context, body.memberType, body.name, body.avatarUrl);
                    // The animation is stopped and the view set to GONE, because showNextOnlineTip
                    // shows a new tip only while the view is GONE.
                    onlineTipsView.clearAnimation();
                    onlineTipsView.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Tips queued while in the background are dropped rather than replayed when the user
        // returns.
        pendingNotices.clear();
        // Only gender 2 checks publish rights; otherwise the button is left as it is.
        if (gender == 2) {
            // 判断是否显示发表动态按钮.
            queryDynamicAuthority(authorityType);
        }
        mineTab.setEnabled(true);
        // 判断通知“红点”是否显示.
        refreshNoticeRedPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * 查询动态的权限判定.
     */
    private void queryDynamicAuthority(int authorType) {
        DynamicAuthorityQuery.Params.Builder builder = DynamicAuthorityQuery.Params.newBuilder();
        builder.setAuthorityType(authorType);
        DynamicAuthorityQuery.Params request = builder.build();
        // Both callbacks only change releaseDynamicButton: the listener sets it from the reply,
        // and the error listener hides it.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("DynamicAuthorityQuery"),
                new DynamicAuthorityListener(this),
                new DynamicAuthorityErrorListener(this),
                null
        );
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(this).addRequest(byteRequest);
    }

    /**
     * “发表动态”按钮点击事件.
     */
    @SuppressLint("CheckResult")
    private void onReleaseDynamicClick() {
        // The Disposable is discarded, which is why CheckResult is suppressed;
        // CameraPermissionHandler receives the granted flag.
        permissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionHandler(this));
    }

    /**
     * 发送非强制校验请求.
     */
    private void requestNonForceVerify() {
        NonForceVerify.Params.Builder builder = NonForceVerify.Params.newBuilder();
        // The request carries the login state, the app version and the fixed platform string
        // "Android".
        builder.setLoginState(AppConfig.loginState)
                .setAppVersion(DeviceUtils.getAppVersion(this))
                .setPlatform("Android");
        NonForceVerify.Params request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("NonForceVerify"),
                new UpgradeCheckResponseListener(this),
                new UpgradeCheckErrorListener(this),
                null
        );
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(this).addRequest(byteRequest);
    }

    /**
     * Fetches word configurations for AppConfig.loginState; nothing in this class calls it, and it
     * is package-visible for other classes here.
     */
    final void proceedAfterUpgradeCheck() {
        new WordConfigRequest(AppConfig.loginState)
                .fetchConfigs(this);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity stays
        // alive with its receivers, services and subscriptions.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // 取消注册通知的接收广播
        if (noticeReceiverManager != null) {
            noticeReceiverManager.unregister();
        }
        // 取消升级提示的对话框
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        // 注销系统耳机接听器
        toggleHeadsetReceiver(false);
        // 清除Handler中的消息
        handler.removeCallbacksAndMessages(null);
        // 取消所有好友在线状态数据订阅.
        OnlineStateManager.unsubscribeAll();
        super.onDestroy();
    }

    /**
     * 切换系统耳机接听器广播.
     */
    private void toggleHeadsetReceiver(boolean regist) {
        // A new receiver is created on each registration; onCreate is the only caller that passes
        // true.
        if (regist) {
            headsetReceiver = new HeadsetPlugReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, intentFilter);
        } else {
            if (headsetReceiver != null) {
                try {
                    // unregisterReceiver throws when the receiver is not registered, and that
                    // exception is ignored so onDestroy can always finish.
                    unregisterReceiver(headsetReceiver);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 注册通知广播接收器.
     */
    private void setupNoticeReceiver() {
        String[] actions = {
                "WC4ActionNoticeReceive",
                "WCActionNoticeDelete",
                "WCActionNoticeClear",
                "WCActionNoticeClearAll",
                "WCActionNoticeUnreadCountChange",
                "WCActionOnlineRmd"
        };
        // NoticeBroadcastListener receives the broadcasts for the six actions above at the
        // levelMinTwenty priority.
        noticeReceiverManager = new NoticeReceiverManager(this,
                new NoticeBroadcastListener(this));
        noticeReceiverManager.register(actions, BroadcastPriorities.levelMinTwenty);
    }

    /**
     * 查询通知未读数，判断是否显示红点.
     */
    final void refreshNoticeRedPoint() {
        // Any total above zero shows the red point; this runs from onCreate and onResume and is
        // package-visible so other classes can refresh it.
        int totalUnreadCount = NoticeMainDatabase.getInstance(this).getTotalUnreadCount();
        noticeRedPoint.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
        if (gender == 1) {
            // Both tests mean no unread notices, so for gender 1 the banner state is queried only
            // when the red point is hidden.
            if (noticeRedPoint.getVisibility() != View.VISIBLE || totalUnreadCount < 1) {
                // 查询banner条显示or隐藏
                queryDynamicRmdState();
            }
        }
    }

    /**
     * 从在线提示队列中取出第一条做提示.
     */
    final void showNextOnlineTip() {
        // Tips are shown only in the foreground and only when the tip view is GONE, so a tip that
        // is visible or animating blocks the next one.
        if (!resumed) {
            return;
        }
        if (onlineTipsView.getVisibility() != View.GONE) {
            return;
        }
        if (pendingNotices.size() > 0) {
            // The head of the queue is always removed; a notice whose body is not a
            // MemberNoticeBody is dropped without showing anything, so for a queue of [other,
            // member] this call shows nothing and the member notice waits for the next call.
            NoticeDetail detail = pendingNotices.remove(0);
            if (detail.body instanceof MemberNoticeBody) {
                onlineTipsView.setTag(detail);
                onlineTipsView.setVisibility(View.VISIBLE);
                // 载入头像
                Glide.with(context).load(((MemberNoticeBody) detail.body).avatarUrl).asBitmap()
                        .centerCrop().placeholder(R.drawable.common_head_bg)
                        .error(R.drawable.common_head_bg)
                        .into(new RoundedBitmapImageViewTarget(onlineUserIcon));
                // 提示文字
                onlineTipsText.setText(((MemberNoticeBody) detail.body).text);
                // 动画
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.online_tips_anim);
                // HideAfterAnimationListener receives this activity and handles the end of the tip
                // animation.
                animation.setAnimationListener(new HideAfterAnimationListener(this));
                onlineTipsView.startAnimation(animation);
            }
        }
    }

    /**
     * 查询动态模块banner状态.
     */
    private void queryDynamicRmdState() {
        // The last visit time stored under "DynamicLastVisitTime" goes to the server with the
        // login state.
        String lastVisitTime = MemberConfigDatabase.getInstance(context)
                .getValue("DynamicLastVisitTime");
        DynamicRmdStateQuery.Params.Builder builder = DynamicRmdStateQuery.Params.newBuilder();
        builder.setLoginState(AppConfig.loginState);
        builder.setLastVisitTime(lastVisitTime);
        DynamicRmdStateQuery.Params lastRequest = builder.build();
        // BannerVisibilityResponseListener handles the reply, and ErrorReportListener handles
        // failures.
        ConfiguredByteRequest dynamicRequest = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("DynamicRmdStateQuery"),
                new BannerVisibilityResponseListener(this),
                new ErrorReportListener(this),
                null
        );
        dynamicRequest.setBody(lastRequest.toByteArray());
        RequestManager.getInstance(this).addRequest(dynamicRequest);
    }

    /**
     * 请求定位权限.
     */
    private void requestLocationPermission() {
        // Only gender 2 asks for location.
        if (gender == 2) {
            // LocationPermissionConsumer receives the granted flag; a grant leads back to
            // startLocation.
            permissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new LocationPermissionConsumer(this));
        }
    }

    /**
     * 获取定位并上传位置信息.
     */
    final void startLocation() {
        // Starts the chain: BaiduLocationCallback reverse-geocodes the fix, and
        // LocationInfoCallback uploads the result.
        LocationHelper.getInstance(this).requestLocation(
                new BaiduLocationCallback(this));
    }
}
