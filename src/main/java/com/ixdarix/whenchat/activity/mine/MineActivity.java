/*
 * Shows the user's own home screen with the profile header, diamond, income, certification, VIP
 * and invite state, plus entries to the related screens. Cached prefs fill the header in onCreate,
 * then requestHomeInfo posts a MineHomeInfoRequest whose reply MineHomeInfoListener writes into
 * the views and back into prefs. homeInfoRequesting and lastRefreshTime are shared with both
 * listeners to keep one request in flight and limit onResume refreshes to one a minute. Broadcasts
 * either trigger a new request or reread prefs. Head and body slide in on the first resume and
 * slide out before closing, unless the activity is the task root.
 */
package com.ixdarix.whenchat.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.MyEarningsActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.activity.mine.setup.SetupActivity;
import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.service.UploadAChatCallLogService;
import com.ixdarix.whenchat.service.UploadWhenCallLogService;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import protocol.MineProtos;

/**
 * 我的
 */

public class MineActivity extends BaseActivity {

    /**
     * Cleared by the first playEntranceAnimation call, so later resumes only show the views; a
     * task-root activity clears it without animating.
     */
    private boolean firstEntry = true;   // 首次进入的标记，用于决定是否展示入场动画
    /**
     * True while the exit animations run, so a second back press or close tap does not start them
     * again; the overridden finish resets it.
     */
    private boolean closing;

    View closeButton;              // 关闭
    View headView;                 // 头部区域
    View bodyView;                 // 主体区域

    private ImageView userIcon;              // 头像
    private ImageView genderIcon;            // 性别
    TextView vipStateText;             // VIP 状态
    ImageView vipStateIcon;
    TextView diamondAmountText;        // 钻石数量
    TextView incomeAmountText;         // 收入数量

    TextView nicknameText;           // 昵称
    private TextView memberIdText;           // 唯聊号
    private TextView selfCertifyStateText;   // 实名认证状态
    TextView inviteRewardText;         // 邀请奖励
    View inviteRedDot;               // 邀请红点

    View perfectStateView;           // 完善资料状态
    private View nicknameGenderView;         // 入口：昵称性别

    private View selfCertifyView;            // 入口：认证
    private View incomeView;                 // 入口：我的收入
    private View rechargeView;               // 入口：我的充值
    private View vipView;                    // 入口：VIP
    private View inviteView;                 // 入口：邀请
    private View feedbackView;               // 入口：意见反馈
    private View setupView;                  // 入口：设置

    /**
     * Every request added here is tagged with this activity, so onDestroy can cancel them as a
     * group.
     */
    private RequestQueue requestQueue;
    /**
     * Latest reply with code 100, stored by MineHomeInfoListener.
     */
    MineProtos.MineHomeInfoResponse mineInfo;
    private LocalBroadcastManager localBroadcastManager;
    Context activityContext;
    /**
     * Wall-clock milliseconds of the last request start or code-100 reply; onResume refreshes only
     * after more than 60,000 ms have passed.
     */
    long lastRefreshTime = 0L;
    /**
     * Set by requestHomeInfo and cleared by either listener; while it is true, further
     * requestHomeInfo calls are dropped rather than queued.
     */
    boolean homeInfoRequesting = false;

    /**
     * Set before opening the own homepage, so the next onResume asks for fresh data even within
     * the one-minute window.
     */
    private boolean refreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        this.activityContext = this;
        this.requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // Views are bound before the receiver is registered, because its handlers write to
        // nicknameText and the other views.
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WCActionModifyNickName");
        filter.addAction("WCActionModifyIconImage");
        filter.addAction("WCActionModifyGender");
        filter.addAction("WCActionCertState");
        filter.addAction("WCActionPossessionChanged");
        filter.addAction("WCActionVIPChanged");
        localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
        // Paired with the unregister call in onDestroy.
        localBroadcastManager.registerReceiver(receiver, filter);
        requestHomeInfo();
        UploadWhenCallLogService.startUpload(this, "TOUCH");
        UploadAChatCallLogService.startUpload(this, "TOUCH");
        PurchaseProcessor.processPending(this);
    }

    private void initViews() {
        closeButton = findViewById(R.id.vClose);
        headView = findViewById(R.id.vMineHead);
        bodyView = findViewById(R.id.vMineBody);

        userIcon = (ImageView) findViewById(R.id.ivUserIcon);
        vipStateIcon = (ImageView) findViewById(R.id.ivVipState);
        nicknameGenderView = findViewById(R.id.vNicknameAndGender);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        genderIcon = (ImageView) findViewById(R.id.ivGender);
        perfectStateView = findViewById(R.id.vPerfectState);
        memberIdText = (TextView) findViewById(R.id.tvMemberID);

        selfCertifyView = findViewById(R.id.vSelfCertify);
        selfCertifyStateText = (TextView) findViewById(R.id.tvSelfCertifyState);

        incomeView = findViewById(R.id.vIncome);
        incomeAmountText = (TextView) findViewById(R.id.tvIncomeAmount);
        rechargeView = findViewById(R.id.vRecharge);
        diamondAmountText = (TextView) findViewById(R.id.tvDiamondAmount);
        vipView = findViewById(R.id.vVip);
        vipStateText = (TextView) findViewById(R.id.tvVipState);

        inviteView = findViewById(R.id.vInvite);
        inviteRewardText = (TextView) findViewById(R.id.tvInviteRewardAmount);
        inviteRedDot = findViewById(R.id.vInviteRedDot);
        feedbackView = findViewById(R.id.vFeedback);
        setupView = findViewById(R.id.vSetup);

        closeButton.setOnClickListener(this);

        userIcon.setOnClickListener(this);
        nicknameGenderView.setOnClickListener(this);

        selfCertifyView.setOnClickListener(this);

        incomeView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        vipView.setOnClickListener(this);

        inviteView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        setupView.setOnClickListener(this);

        // 读取默认数据
        loadHeadImage(PreferenceUtils.getString(this, PrefKeys.iconImage2Key));
        nicknameText.setText(PreferenceUtils.getString(this, PrefKeys.nickNameKey));
        // Prefixing "" turns the numeric member id into a String, so setText receives text.
        memberIdText.setText("" + AppConfig.memberId);
        updateGender(PreferenceUtils.getInt(this, PrefKeys.genderKey));
    }

    /**
     * All registered views share this handler and are matched by reference. Only the avatar and
     * the nickname/gender row set refreshOnResume, and both open the own homepage; the other
     * entries start their screens without forcing a refresh.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            closeWithAnimation();
        } else if (view == userIcon) {
            refreshOnResume = true;
            PersonalHomepageActivity.open(this, AppConfig.memberId);
        } else if (view == nicknameGenderView) {
            refreshOnResume = true;
            PersonalHomepageActivity.open(this, AppConfig.memberId);
        } else if (view == selfCertifyView) {
            startActivity(new Intent(this, SelfCertifyActivity.class));
        } else if (view == incomeView) {
            startActivity(new Intent(this, MyEarningsActivity.class));
        } else if (view == rechargeView) {
            startActivity(new Intent(this, RechargeActivity.class));
        } else if (view == vipView) {
            startActivity(new Intent(this, VIPH5Activity.class));
        } else if (view == inviteView) {
            startActivity(new Intent(this, InviteH5Activity.class));
        } else if (view == feedbackView) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (view == setupView) {
            startActivity(new Intent(this, SetupActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; firstEntry limits the animation to the first one.
        playEntranceAnimation();
        // A request goes out when flagged, or when none is running and more than 60,000 ms have
        // passed: resuming 45 s after the last stamp skips it, while 61 s after sends one.
        // requestHomeInfo still drops the call while a request is in flight.
        if (refreshOnResume || (!homeInfoRequesting && System.currentTimeMillis() - lastRefreshTime > 60_000L)) {
            refreshOnResume = false;
            requestHomeInfo();
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onDestroy() {
        // Cancelled Volley requests deliver no callbacks, so the listeners do not touch the views
        // after destroy.
        requestQueue.cancelAll(this);
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Resets the exit guard, and the zero transition turns off the default window animation on
        // every finish, whether or not the slide-out played.
        closing = false;
        overridePendingTransition(0, 0);
        super.finish();
    }

    private void closeWithAnimation() {
        // As task root the screen finishes at once; otherwise the body and head slide out, and
        // MineBodyOutAnimListener and MineHeadOutAnimListener each call finish when their
        // animation ends.
        if (isTaskRoot()) {
            finish();
        } else {
            if (!closing) {
                closing = true;
                Animation outAnimation1 = AnimationUtils.loadAnimation(this, R.anim.mine_head_out);
                Animation outAnimation2 = AnimationUtils.loadAnimation(this, R.anim.mine_body_out);
                outAnimation1.setAnimationListener(new MineHeadOutAnimListener(this));
                outAnimation2.setAnimationListener(new MineBodyOutAnimListener(this));
                bodyView.startAnimation(outAnimation2);
                headView.startAnimation(outAnimation1);
            }
        }
    }

    private void playEntranceAnimation() {
        // A task-root activity never plays the entrance animation and shows everything at once.
        if (isTaskRoot()) {
            firstEntry = false;
        }
        if (firstEntry) {
            firstEntry = false;
            final Animation inAnimation1 = AnimationUtils.loadAnimation(this, R.anim.mine_head_in);
            inAnimation1.setAnimationListener(new MineHeadInAnimListener(this));
            final Animation inAnimation2 = AnimationUtils.loadAnimation(this, R.anim.mine_body_in);
            inAnimation2.setAnimationListener(new MineBodyInAnimListener(this));
            // Panels become visible just before their animations start; the close button stays as
            // it is until MineHeadInAnimListener shows it at the end of the head animation.
            bodyView.setVisibility(View.VISIBLE);
            bodyView.startAnimation(inAnimation2);
            headView.setVisibility(View.VISIBLE);
            headView.startAnimation(inAnimation1);
        } else {
            // Later resumes, including a return from a child screen, clear any leftover animation
            // and show the close button and both panels directly.
            closeButton.setVisibility(View.VISIBLE);
            headView.clearAnimation();
            headView.setVisibility(View.VISIBLE);
            bodyView.clearAnimation();
            bodyView.setVisibility(View.VISIBLE);
        }
    }

    final void requestHomeInfo() {
        // Calls made while a request is in flight are dropped, not queued.
        if (!homeInfoRequesting) {
            homeInfoRequesting = true;
            // Stamped at send time as well, so a request that fails still holds off the next
            // onResume refresh for a minute, since the error listener leaves this value alone.
            lastRefreshTime = System.currentTimeMillis();
            final MineProtos.MineHomeInfoRequest request = MineProtos.MineHomeInfoRequest
                    .newBuilder()
                    .setMemberId(AppConfig.memberId)
                    .build();
            final ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                    Request.Method.POST,
                    BaseRequest.buildUrl("MineHomeInfoQuery"),
                    new MineHomeInfoListener(this),
                    new MineHomeInfoErrorListener(this),
                    null);
            byteRequest.setBody(request.toByteArray());
            // The tag lets onDestroy cancel this request.
            byteRequest.setTag(this);
            requestQueue.add(byteRequest);
        }
    }

    /**
     * Writes the keys that initViews and the broadcast handlers read, so the next creation and
     * later broadcasts pick up the latest values.
     */
    void saveInfoToPrefs(MineProtos.MineHomeInfoResponse data) {
        PreferenceUtils.putInt(activityContext, PrefKeys.genderKey, data.getGender()); // 性别
        PreferenceUtils.putString(activityContext, PrefKeys.iconImage1Key, data.getIconImage1());
        PreferenceUtils.putString(activityContext, PrefKeys.iconImage2Key, data.getIconImage2());
        PreferenceUtils.putString(activityContext, PrefKeys.nickNameKey, data.getNickName());
    }

    /**
     * common_head_bg shows while the image loads and also when loading fails; the bitmap is drawn
     * through RoundedBitmapImageViewTarget.
     */
    void loadHeadImage(String imageUrlString) {
        Glide.with(activityContext)
                .load(imageUrlString)
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.common_head_bg)
                .error(R.drawable.common_head_bg)
                .into(new RoundedBitmapImageViewTarget(userIcon));
    }

    /**
     * Gender 1 sets the common_icon_sex_man icon and shows the recharge entry, and 2 sets the
     * common_icon_sex_woman icon and shows the income entry; any other value changes nothing.
     * Entries are only ever made visible here, never hidden.
     */
    void updateGender(int gender) {
        if (gender == 1) {
            genderIcon.setImageResource(R.drawable.common_icon_sex_man);
            rechargeView.setVisibility(View.VISIBLE);
        } else if (gender == 2) {
            genderIcon.setImageResource(R.drawable.common_icon_sex_woman);
            incomeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新认证状态
     *
     * @param certState 实名认证状态字段，0：默认状态；1：待认证；2：通过；3：没通过；4：禁止
     */
    final void updateCertState(int certState) {
        // Any value outside 0 to 4 clears the text.
        switch (certState) {
            case 0:
                selfCertifyStateText.setText(R.string.wc_certstate_nocert);
                break;
            case 1:
                selfCertifyStateText.setText(R.string.wc_certstate_waiting);
                break;
            case 2:
                selfCertifyStateText.setText(R.string.wc_certstate_passed);
                break;
            case 3:
                selfCertifyStateText.setText(R.string.wc_certstate_notpassed);
                break;
            case 4:
                selfCertifyStateText.setText(R.string.wc_certstate_forbid);
                break;
            default:
                selfCertifyStateText.setText("");
                break;
        }
    }

    /**
     * Registered in onCreate for the six WCAction filters and unregistered in onDestroy; the
     * actions that call requestHomeInfo are subject to its in-flight guard, so one arriving during
     * a request is dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String _action = intent.getAction();
                // Balance, VIP and certification changes need fresh server data. The other actions
                // read values already written to prefs.
                if ("WCActionPossessionChanged".equals(_action)
                        || "WCActionVIPChanged".equals(_action)
                        || "WCActionCertState".equals(_action)) {
                    requestHomeInfo();
                } else if ("WCActionModifyNickName".equals(_action)) {
                    nicknameText.setText(PreferenceUtils.getString(activityContext, PrefKeys.nickNameKey));
                } else if ("WCActionModifyGender".equals(_action)) {
                    updateGender(PreferenceUtils.getInt(activityContext, PrefKeys.genderKey));
                } else if ("WCActionModifyIconImage".equals(_action)) {
                    loadHeadImage(PreferenceUtils.getString(activityContext, PrefKeys.iconImage2Key));
                }
            }
        }
    };
}
