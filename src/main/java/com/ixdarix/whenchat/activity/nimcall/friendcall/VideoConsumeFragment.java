/*
 * Runs the video screen of a friend call. While the call waits, a waiting panel shows with the
 * local camera in the big frame. onCallAnswered then moves the local preview into the draggable
 * small frame, puts the peer's video in the big one, and reveals the top info bar, action bar and
 * in-call notice list. The host FriendDialerActivity is captured in onAttach and supplies
 * callInfo, the handler and the call flags that most methods read, so those methods expect it to
 * be attached. Typed text is sent as a notice carrying both language codes, and a SpeechTranslator
 * built from the same codes serves the translate button.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansalix.LanguageRepository;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.activity.nimcall.CallMorePopup;
import com.ixdarix.whenchat.activity.nimcall.view.LanguagePickerDialog;
import com.ixdarix.whenchat.activity.nimcall.view.RippleBackground;
import com.ixdarix.whenchat.activity.notice.NoticeInCallTranslateAnimView;
import com.ixdarix.whenchat.activity.notice.NoticeListInCallView;
import com.ixdarix.whenchat.activity.notice.NoticeSender;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.translate.SpeechTranslator;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.KeyboardVisibilityListener;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ServerDataManager;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.FlowLayout;

import friendproto.FriendIncreaseProtos;
import languageproto.LanTypeQueryProto;
import languageproto.LanTypeSetProto;
import proto.LanguageProtos;

import java.util.List;

/**
 * 视频聊天Fragment
 */
public class VideoConsumeFragment extends LazyFragment implements View.OnClickListener, View.OnTouchListener, KeyboardVisibilityListener.KeyboardListener {
    /**
     * 是否交换渲染变量（点击大小窗口时使用）
     */
    private boolean renderSwapped = true;
    /**
     * 国旗提示
     */
    PopupWindow countryPopup = null;
    /**
     * 远程渲染对象
     */
    private AVChatSurfaceViewRenderer remoteRenderer;
    /**
     * 本地渲染对象
     */
    private AVChatSurfaceViewRenderer localRenderer;

    /**
     * 上级活动
     */
    FriendDialerActivity dialerActivity;

    /**
     * 大窗口布局
     */
    private FrameLayout bigVideoLayout;
    /**
     * 小窗口布局
     */
    FrameLayout smallVideoLayout;
    /**
     * 小窗口布局参数
     */
    FrameLayout.LayoutParams smallLayoutParams;
    /**
     * 顶部信息布局
     */
    RelativeLayout topLayout;
    private TextView waitingTime;
    public TextView callTime;
    public TextView distance;
    public ImageView countryFlag;
    public ImageView addFriendButton;
    /**
     * 昵称
     */
    public TextView nickname;
    /**
     * 标签
     */
    FlowLayout labelsLayout;
    private ImageView rechargeButton;
    private ImageView moreButton;
    /**
     * 等待布局
     */
    private LinearLayout waitingLayout;
    FrameLayout.LayoutParams waitingLayoutParams;
    private ImageView waitingAvatar;
    private TextView waitingCounts;
    private TextView waitingTips;
    private LinearLayout dataInfoLayout;

    private ImageView cancelButton;
    /**
     * 操作条
     */
    private LinearLayout actionBar;

    /**
     * 操作条-空白区域
     */
    private FrameLayout actionBarBlankArea;

    RippleBackground translatorBackground;

    ImageView translateButton;
    TextView fromLanguage;
    TextView toLanguage;


    /**
     * 挂断按钮
     */
    private ImageView hangUpButton;
    /**
     * 输入文字布局
     */
    private LinearLayout inputLayout;
    /**
     * 输入框
     */
    EditText inputText;
    private FrameLayout translatorTextLayout;
    TextView translatorText;
    ImageView sendButton;
    View.OnTouchListener translateTouchListener;
    MotionEvent touchEvent;
    /**
     * 翻译指南
     */
    private TextView translateGuide;
    /**
     * 通知列表视图
     */
    NoticeListInCallView noticeList;

    /**
     * Copied from callInfo in onCallAnswered. The value 2 shows the open-beauty icon and makes the
     * recharge button toggle beauty instead of opening recharge; any other value leaves that
     * button opening recharge.
     */
    int beautyState;
    /**
     * The translate-guide animation currently running, if any. showTranslateGuide cancels it
     * before starting a new one, so two runs never overlap on the same view.
     */
    AnimatorSet guideAnimator;

    /**
     * 连接动画
     */
    NoticeInCallTranslateAnimView connectingAnim;
    NoticeInCallTranslateAnimView translatingAnim;

    /**
     * Size of the small video frame, captured on ACTION_DOWN and used to clamp the drag so the
     * frame stays on screen.
     */
    private int viewWidth, viewHeight;
    /**
     * 屏幕宽高尺寸
     */
    private int screenWidth, screenHeight;
    /**
     * 小窗口可拖动的顶部边界
     */
    int topLimit = 0;
    /**
     * lastRawX and lastRawY hold the pointer position of the previous event. deltaX and deltaY
     * hold only the most recent move step, not the total drag, and are reset to zero on ACTION_UP.
     */
    private int lastRawX;
    private int lastRawY;
    private int deltaX;
    private int deltaY;

    /**
     * Created once in initTranslator and released in onDestroy.
     */
    public SpeechTranslator translator;
    /**
     * Time of the last accepted ACTION_DOWN. ACTION_UP compares against it to tell a quick tap
     * from a drag.
     */
    private long touchDownTime;
    /**
     * Created lazily by the first sendMessage call that gets past its checks, then reused for the
     * rest of the call.
     */
    private NoticeSender messageSender;
    /**
     * Set in onCallAnswered. It is parsed to an int for bindPeer and the LanTypeQuery request, and
     * passed as a string to the AVChatManager render calls.
     */
    private String peerAccount;

    /**
     * Both start as empty strings, not null. setInputVisible and setTranslatorTextVisible call
     * selfLanguageCode.equals, which needs a non-null value.
     */
    String selfLanguageCode = "", targetLanguage = "";
    LanguageProtos.LanguageItem selfLanguage = null;
    /**
     * Used as the bottom margin of the input layout when it opens. It is also subtracted from the
     * lowest position the small frame can be dragged to.
     */
    int bottomOffset = 0;
    private CallMorePopup morePopup = null;
    private CommonDialog hangUpDialog = null;
    private CommonDialog giveUpDialog = null;
    boolean translatePressed = false;
    /**
     * Built once with this fragment as its argument and kept for the fragment's lifetime.
     */
    Runnable timerRunnable = new TranslateTouchRunnable(this);
    /**
     * Latch for the add-friend collapse animation. The shown code only clears it, when that
     * animation starts, so later taps skip the animation but still send the request.
     */
    boolean canAnimateAddFriend = true;

    /**
     * Device language type from DeviceUtils. 2 selects countryNameTcn, 3 selects countryNameEcn,
     * and any other value selects countryNameScn; it is also passed to getLanguageName for the
     * peer's language title.
     */
    int languageType;

    /**
     * Both renderers are created here, before onCreateView. bindViews calls setupLocalRender,
     * which adds localRenderer to the big frame straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在这里初始化资源和视图对象
        localRenderer = new AVChatSurfaceViewRenderer(getActivity());
        remoteRenderer = new AVChatSurfaceViewRenderer(getActivity());
        languageType = DeviceUtils.getLanguageType(getActivity());
    }

    /**
     * By this point onAttach has set screenWidth and screenHeight, which bindViews uses to size
     * the notice message area.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_consume_fragment, container, false);
        bindViews(rootView);

        return rootView;
    }

    /**
     * 绑定布局视图
     */
    private void bindViews(View root) {
        // This fragment registers for keyboard events on the root view; onKeyboardHidden collapses
        // the input area.
        KeyboardVisibilityListener listener = new KeyboardVisibilityListener(root);
        listener.addListener(this);

        bigVideoLayout = (FrameLayout) root.findViewById(R.id.flVideoCallingBig);
        smallVideoLayout = (FrameLayout) root.findViewById(R.id.flVideoCallingSmall);
        // The small frame's touches go to this fragment's onTouch, which both drags the frame and
        // turns a quick tap into a render swap.
        smallVideoLayout.setOnTouchListener(this);

        topLayout = (RelativeLayout) root.findViewById(R.id.rlVideoCallingTop);
        dataInfoLayout = (LinearLayout) root.findViewById(R.id.llVideoDataInfo);

        nickname = (TextView) root.findViewById(R.id.tvNickname);
        callTime = (TextView) root.findViewById(R.id.tvCallTime);

        countryFlag = (ImageView) root.findViewById(R.id.ivCountryflag);
        countryFlag.setOnClickListener(this);

        addFriendButton = (ImageView) root.findViewById(R.id.ivAddFriend);
        addFriendButton.setOnClickListener(this);

        distance = (TextView) root.findViewById(R.id.tvDistance);
        labelsLayout = (FlowLayout) root.findViewById(R.id.flowLabels);
        rechargeButton = (ImageView) root.findViewById(R.id.ivCallRecharge);
        rechargeButton.setOnClickListener(this);
        moreButton = (ImageView) root.findViewById(R.id.ivCallMore);
        moreButton.setOnClickListener(this);

        waitingLayout = (LinearLayout) root.findViewById(R.id.llConsumeWaiting);
        waitingLayoutParams = (FrameLayout.LayoutParams) waitingLayout.getLayoutParams();
        waitingAvatar = (ImageView) root.findViewById(R.id.ivConsumeWaiting);
        waitingCounts = (TextView) root.findViewById(R.id.tvConsumeWaitingCounts);
        waitingTips = (TextView) root.findViewById(R.id.tvConsumeWaitingTips);
        waitingTime = (TextView) root.findViewById(R.id.tvConsumeWaitingTime);
        // The waiting-time text starts hidden, and nothing in this class shows it again.
        waitingTime.setVisibility(View.GONE);

        cancelButton = (ImageView) root.findViewById(R.id.ivCancle);
        cancelButton.setOnClickListener(this);

        actionBar = (LinearLayout) root.findViewById(R.id.llActionBar);
        actionBarBlankArea = (FrameLayout) root.findViewById(R.id.vActionBarBlankArea);
        actionBarBlankArea.setOnClickListener(this);

        translatorBackground = (RippleBackground) root.findViewById(R.id.rlTranslatorBg);

        fromLanguage = (TextView) root.findViewById(R.id.tvFromLanguage);
        fromLanguage.setOnClickListener(this);

        toLanguage = (TextView) root.findViewById(R.id.tvToLanguage);

        translateButton = (ImageView) root.findViewById(R.id.ivTranslate);
        // Installs the click, long-click and touch handlers on the translate button.
        setupTranslateButton();

        hangUpButton = (ImageView) root.findViewById(R.id.ivHangUp);
        hangUpButton.setOnClickListener(this);

        inputLayout = (LinearLayout) root.findViewById(R.id.llInput);

        inputText = (EditText) root.findViewById(R.id.etInput);
        inputText.setOnClickListener(this);

        translatorTextLayout = (FrameLayout) root.findViewById(R.id.flTranslatorText);
        translatorText = (TextView) root.findViewById(R.id.tvTranslatorText);

        sendButton = (ImageView) root.findViewById(R.id.vActionSend);
        sendButton.setOnClickListener(this);

        translateGuide = (TextView) root.findViewById(R.id.tvTranslateGuide);

        noticeList = (NoticeListInCallView) root.findViewById(R.id.vNoticeListInCall);
        // The message area is scaled from a 750 x 1334 reference. On a 1080 x 1920 screen it is
        // 1080*680/750 = 979 by 1920*490/1334 = 705 px, after integer division.
        noticeList.setMessageAreaSize(screenWidth * 680 / 750, screenHeight * 490 / 1334);
        setupNoticeListeners();

        // Runs while the waiting panel is up, so the local camera fills the big frame until the
        // call is answered.
        setupLocalRender();

        connectingAnim = (NoticeInCallTranslateAnimView) root.findViewById(R.id.anim_connecting);
        translatingAnim = (NoticeInCallTranslateAnimView) root.findViewById(R.id.anim_translating);

        // If selfLanguageCode is still empty here, initTranslator fills it from the device locale.
        // The translator is built only once, with whatever targetLanguage holds at that moment.
        initTranslator();
    }

    /**
     * onTouch writes drag margins into smallLayoutParams, so this must run before the small frame
     * can be dragged. onCallAnswered calls it right after making that frame visible. A global
     * layout listener is also attached to the top bar.
     */
    private void setupLayoutObserver() {
        smallLayoutParams = (FrameLayout.LayoutParams) smallVideoLayout.getLayoutParams();
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FriendCallLayoutListener(this));
    }

    /**
     * The dismiss, action and text callbacks of the notice list each receive this fragment.
     */
    private void setupNoticeListeners() {
        noticeList.setDismissCallback(new InCallDismissCallback(this));
        noticeList.setActionListener(new FriendNoticeActionListener(this));
        noticeList.setTextCallback(new InCallTextCallback(this));
    }

    private void setupTranslateButton() {
        translateButton.setOnClickListener(this);
        translateButton.setOnLongClickListener(new TranslateLongClickListener(this));
        translateTouchListener = new TranslateTouchHandler(this);
        translateButton.setOnTouchListener(translateTouchListener);
    }

    /**
     * The name and avatar refresh on every call. The waiting tip advances only when times is a
     * multiple of 3 and the server has supplied tips: with two tips, calls 0, 3, 6 show tip 0, 1,
     * 0. Otherwise the current tip stays.
     */
    public void updateWaitingInfo(int times) {
        if (null != dialerActivity && null != dialerActivity.callInfo) {
            waitingCounts.setTextColor(Color.parseColor("#ffffff"));
            waitingCounts.setText(dialerActivity.callInfo.nickname);
            Glide.with(getActivity()).load(dialerActivity.callInfo.iconImage).asBitmap().into(waitingAvatar);
        }
        //这里只是检测是否获取到了等待文案，每调用3次检测和处理一次
        if (times % 3 == 0) {
            List<String> strings = ServerDataManager.getInstance().pendingStrings;
            if (null != strings && strings.size() > 0) {
                // Wraps to the first tip after the last one, or when the list has shrunk below the
                // stored index.
                if (guideIndex >= strings.size()) guideIndex = 0;
                waitingTips.setText(strings.get(guideIndex));
                guideIndex++;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the cancel button keeps its place in the layout.
     */
    public void showConnectingState() {
        cancelButton.setVisibility(View.INVISIBLE);
        waitingTips.setText(R.string.wc_answered_video_connecting);
    }

    /**
     * The top bar and small frame stay hidden during waiting, and the local camera is bound to
     * localRenderer in the big frame. Any exception shows a toast instead of propagating.
     */
    public void setupLocalRender() {
        try {
            topLayout.setVisibility(View.GONE);
            smallVideoLayout.setVisibility(View.GONE);
            AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 2);
            // A view can have only one parent, and addView throws if the renderer is still
            // attached elsewhere, so it is detached first.
            if (localRenderer.getParent() != null)
                ((ViewGroup) localRenderer.getParent()).removeView(localRenderer);
            bigVideoLayout.addView(localRenderer);
            localRenderer.setZOrderMediaOverlay(true);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "setUpRender Exception");
        }
    }

    /**
     * Switches from the waiting layout to the in-call layout: it fills the peer info, loads
     * languages, shows the bars and notice list, then moves the video. The peer's stream goes to
     * remoteRenderer in the big frame, and localRenderer moves into the small frame.
     */
    public void onCallAnswered(String account) {
        this.peerAccount = account;
        // Stays 0 when callInfo is missing. The value 1 hides the add-friend button and is
        // forwarded to bindPeer.
        int friendState = 0;
        if (null != dialerActivity && null != dialerActivity.callInfo) {
            nickname.setText(dialerActivity.callInfo.nickname);
            Glide.with(getActivity()).load(dialerActivity.callInfo.countryFlag).placeholder(R.drawable.moren).error(R.drawable.moren).into(countryFlag);

            friendState = dialerActivity.callInfo.friendState;
            beautyState = dialerActivity.callInfo.beautyState;
            if (beautyState == 2) {
                rechargeButton.setImageResource(R.drawable.call_icon_beauty_open);
            }
            if (StringUtils.isNotEmpty(dialerActivity.callInfo.distance)) {
                distance.setText(dialerActivity.callInfo.distance);
                distance.setVisibility(View.VISIBLE);
            } else distance.setVisibility(View.GONE);
            showLabels();
        }
        try {
            // Must run before bindPeer, which receives targetLanguage. When the peer's code has to
            // be fetched over the network, targetLanguage is still empty at that point.
            loadLanguages();

            if (friendState == 1) {
                addFriendButton.setVisibility(View.GONE);
                // With the add-friend button gone, the info block gets 20 dp of horizontal and 2
                // dp of vertical padding.
                int dp20Width = DisplayUtils.dp2px(getActivity(), 20);
                int dp2Width = DisplayUtils.dp2px(getActivity(), 2);
                dataInfoLayout.setPadding(dp20Width, dp2Width, dp20Width, dp2Width);
            }

            waitingLayout.setVisibility(View.GONE);
            actionBar.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            smallVideoLayout.setVisibility(View.VISIBLE);
            noticeList.setVisibility(View.VISIBLE);

            noticeList.bindPeer(NumberUtils.parseInt(peerAccount), dialerActivity.callInfo.nickname, dialerActivity.callInfo.iconImage, targetLanguage, friendState);

            setupLayoutObserver();

            // Pins the big frame and the action bar to the big frame's current measured height,
            // replacing whatever size the layout rules gave them.
            bigVideoLayout.getLayoutParams().height = bigVideoLayout.getHeight();
            actionBar.getLayoutParams().height = bigVideoLayout.getHeight();

            // Clears the big frame, which also detaches localRenderer, so it can be added to the
            // small frame below.
            bigVideoLayout.removeAllViews();

            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
            if (remoteRenderer.getParent() != null)
                ((ViewGroup) remoteRenderer.getParent()).removeView(remoteRenderer);
            bigVideoLayout.addView(remoteRenderer);
            // The remote surface sits underneath and the local surface is a media overlay, so the
            // small frame draws above the big one.
            remoteRenderer.setZOrderMediaOverlay(false);

            smallVideoLayout.addView(localRenderer);
            localRenderer.setZOrderMediaOverlay(true);

            // Starts the translate guide as soon as the call view appears.
            showTranslateGuide(true);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "setUpRender Exception");
        }
    }

    /**
     * Labels show only when callInfo.beautyState is 1 and the list is non-empty. The row width is
     * 430/750 of the screen, so 619 px on a 1080 px screen.
     */
    private void showLabels() {
        if (dialerActivity.callInfo.beautyState == 1 && null != dialerActivity.callInfo.personLabels && dialerActivity.callInfo.personLabels.size() > 0) {
            labelsLayout.getLayoutParams().width = DisplayUtils.getScreenWidth(getActivity()) * 430 / 750;
            labelsLayout.removeAllViews();
            List<Integer> colorList = UserLabel.shuffledColors();
            int colorIndex = 0;
            for (String text : dialerActivity.callInfo.personLabels) {
                View labelView = LayoutInflater.from(getActivity()).inflate(R.layout.call_labels_item, null);
                TextView labelText = (TextView) labelView.findViewById(R.id.tvLabelText);
                labelText.setText(text);
                Drawable drawableBackground = labelText.getBackground();
                //设置颜色
                drawableBackground.setColorFilter(colorList.get(colorIndex), PorterDuff.Mode.SRC_IN);
                //索引循环取值，避免下标越界
                colorIndex = (colorIndex + 1) % colorList.size();
                labelsLayout.addView(labelView, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Every button is ignored while isClickLocked is true.
     */
    @Override
    public void onClick(View v) {
        if (!isClickLocked) {
            switch (v.getId()) {
                // Opens the input row with a 10 px bottom margin and raises the notice list to 15
                // dp. It then focuses the box, requests the soft keyboard and adds inputWatcher.
                case R.id.etInput:
                    inputLayout.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams etInputLayoutParams = (ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams();
                    etInputLayoutParams.bottomMargin = 10;
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noticeList.getLayoutParams();
                        layoutParams.bottomMargin = DisplayUtils.dp2px(getActivity(), 15);
                    inputText.requestFocus();
                    inputText.requestFocusFromTouch();
                    ((InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(inputText, 0);
                    inputText.addTextChangedListener(inputWatcher);
                    break;
                // The collapse animation and the add-friend request both start on the same tap.
                case R.id.ivAddFriend:
                    animateAddFriend(1);
                    requestAddFriend();
                    break;
                case R.id.ivCallMore:
                    showMoreMenu();
                    break;
                // The same button toggles beauty when beautyState is 2 and opens recharge
                // otherwise.
                case R.id.ivCallRecharge:
                    if (beautyState == 2) toggleBeauty();
                    else openRecharge();
                    break;
                case R.id.ivCancle:
                    showGiveUpDialog();
                    break;
                case R.id.ivCountryflag:
                    if (null != dialerActivity && null != dialerActivity.callInfo) {
                        if (languageType == 2) showCountryPrompt(dialerActivity.callInfo.countryNameTcn);
                        else if (languageType == 3) showCountryPrompt(dialerActivity.callInfo.countryNameEcn);
                        else showCountryPrompt(dialerActivity.callInfo.countryNameScn);
                    }
                    break;
                case R.id.ivHangUp:
                    showHangUpDialog();
                    break;
                // Shows the notice list, runs a 400 ms 1.1 to 0.9 to 1 value animation whose
                // frames go to FriendTranslateAnimListener, opens the input row and stops the
                // guide.
                case R.id.ivTranslate:
                    noticeList.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 0.9f, 1f);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(400);
                    animator.addUpdateListener(new FriendTranslateAnimListener(this));
                    animator.start();
                    setInputVisible(true);
                    showTranslateGuide(false);
                    break;
                case R.id.tvFromLanguage:
                    showLanguageDialog();
                    break;
                case R.id.vActionBarBlankArea:
                    // The input row's visibility is checked before setInputVisible(false) hides
                    // it. The notice list is therefore hidden only if the input was already
                    // closed.
                    if (inputLayout.getVisibility() != View.VISIBLE) noticeList.setVisibility(View.GONE);
                    setInputVisible(false);
                    break;
                case R.id.vActionSend:
                    sendMessage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checked by onClick and by ACTION_DOWN in onTouch. Nothing in this class sets it to true.
     */
    boolean isClickLocked = false;

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    /**
     * Collapses the input row and moves the notice list back to a 90 dp bottom margin, matching
     * setInputVisible(false).
     */
    @Override
    public void onKeyboardHidden() {
        inputLayout.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noticeList.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(getActivity(), 90);
    }

    /**
     * 设置输入区域显示隐藏
     *
     * @param isShow 是否显示
     */
    final void setInputVisible(boolean isShow) {
        if (isShow) {
            inputLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams etInputLayoutParams = (ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams();
            // The input row sits bottomOffset px above the bottom, and the notice list moves to 15
            // dp so it stays above the input.
            etInputLayoutParams.bottomMargin = bottomOffset;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noticeList.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dp2px(getActivity(), 15);
        } else {
            // Hides the keyboard before the row disappears, since the row contains the focused
            // EditText.
            KeyboardUtils.hideKeyboard(inputText);
            inputLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noticeList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(getActivity(), 90);
        }
        // selfLanguageCode holds the user's language code. When it equals the peer's language there is
        // nothing to translate, so the preview is cleared and hidden.
        if (selfLanguageCode.equals(targetLanguage)) {
            translatorText.setText("");
            setTranslatorTextVisible(false);
        }
    }

    /**
     * 加载语言
     */
    final void loadLanguages() {
        // The user's language comes from preferences. "----" is shown when the code is not known
        // to LanguageRepository.
        selfLanguageCode = PreferenceUtils.getString(getActivity(), PrefKeys.selectLanCodeKey);
        selfLanguage = LanguageRepository.getInstance().findLanguageByCode(selfLanguageCode);
        fromLanguage.setText(null == selfLanguage ? "----" : selfLanguage.getName());
        // The peer's language comes from callInfo. When it is present, its title is resolved
        // locally; when it is empty, a LanTypeQuery for the peer's member id is queued and
        // TargetInfoListener handles the response.
        targetLanguage = dialerActivity.callInfo.localLanCode;
        if (StringUtils.isNotEmpty(targetLanguage)) {
            LanguageProtos.LanguageItem target = LanguageRepository.getInstance().findLanguageByCode(targetLanguage);
            String currentTitle = LanguageRepository.getInstance().getLanguageName(target, languageType);
            toLanguage.setText(currentTitle);
        } else {
            LanTypeQueryProto.Request.Builder languageRequest = LanTypeQueryProto.Request.newBuilder();
            languageRequest.setMemberId(NumberUtils.parseInt(peerAccount));
            LanTypeQueryProto.Request request = languageRequest.build();
            ConfiguredByteRequest infoRequest = new ConfiguredByteRequest(1, BaseRequest.buildUrl("LanTypeQuery"),
                    new TargetInfoListener(this),
                    new FriendCallErrorListener(this), null);
            // The request body is the serialized protobuf message.
            infoRequest.setBody(request.toByteArray());
            RequestManager.getInstance(getActivity()).addRequest(infoRequest);
        }
    }

    /**
     * 显示语言选择弹框
     */
    private void showLanguageDialog() {
        // The dialog opens with selfLanguage preselected, which is null when the saved code was
        // not found.
        LanguagePickerDialog dialog = new LanguagePickerDialog(getActivity(), selfLanguage);
        dialog.setOnLanguageSelectedListener(new FriendCallSelectListener(this));
        dialog.show();
    }

    /**
     * Sends the chosen code with AppConfig.loginState as the member id. FriendCallInfoListener
     * receives the chosen item along with the response.
     */
    final void saveLanguage(LanguageProtos.LanguageItem language) {
        LanTypeSetProto.Request.Builder languageSetBuilder = LanTypeSetProto.Request.newBuilder();
        languageSetBuilder.setMemberId(AppConfig.loginState).setLanguageCode(language.getCode());
        LanTypeSetProto.Request request = languageSetBuilder.build();
        ConfiguredByteRequest infoRequest = new ConfiguredByteRequest(1, BaseRequest.buildUrl("LanTypeSet"),
                new FriendCallInfoListener(this, language), new FriendCallInfoErrorListener(this),
                null);
        infoRequest.setBody(request.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(infoRequest);
    }


    /**
     * method 1 collapses the add-friend button, and any other value expands it back. The collapsed
     * width limit is 38 dp minus 28 dp, the pixel value of 10 dp.
     */
    final void animateAddFriend(int method) {
        int dp38 = DisplayUtils.dp2px(getActivity(), 38);
        int limit = dp38 - DisplayUtils.dp2px(getActivity(), 28);

        if (method == 1) {
            // Only the first collapse animates, because the flag is cleared here.
            if (canAnimateAddFriend) {
                canAnimateAddFriend = false;
                ValueAnimator animator = ValueAnimator.ofFloat(1.08f, 0.9f, 1f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(400);
                animator.addUpdateListener(new FriendCallScaleListener(this));
                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(addFriendButton, "alpha", 1, 0);
                animatorAlpha.setDuration(500);
                ViewGroup.LayoutParams layoutParams = addFriendButton.getLayoutParams();
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(dp38, limit);
                collapseAnimator.setDuration(600);
                collapseAnimator.addUpdateListener(new FriendCallCollapseListener(this, layoutParams, limit));
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(animator, animatorAlpha);
                set.playTogether(animatorAlpha, collapseAnimator);
                set.addListener(new FriendCallAnimEndListener(this));
                set.start();
            }
        } else {
            // The button is made visible before the fade-in, then grows from limit back to 38 dp
            // over 600 ms. This path does not touch canAnimateAddFriend.
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(addFriendButton, "alpha", 0, 1);
            animatorAlpha.setDuration(500);
            addFriendButton.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = addFriendButton.getLayoutParams();
            ValueAnimator collapseAnimator = ValueAnimator.ofInt(limit, dp38);
            collapseAnimator.setDuration(600);
            collapseAnimator.addUpdateListener(new FriendCallExpandListener(this, layoutParams));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorAlpha, collapseAnimator);
            set.start();
        }
    }

    /**
     * Asks the server to add callInfo.peerId as a friend of callInfo.userId. The response and
     * error listeners both receive this fragment.
     */
    private void requestAddFriend() {
        FriendIncreaseProtos.AddFriendRequest.Builder addRequst = FriendIncreaseProtos.AddFriendRequest.newBuilder();
        addRequst.setMemberId(dialerActivity.callInfo.userId).setFriendId(dialerActivity.callInfo.peerId);
        FriendIncreaseProtos.AddFriendRequest request = addRequst.build();
        ConfiguredByteRequest infoRequest = new ConfiguredByteRequest(1, BaseRequest.buildUrl("FriendIncrease"),
                new FriendRequestResponseListener(this), new FriendRequestErrorListener(this),
                null);
        infoRequest.setBody(request.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(infoRequest);
    }

    /**
     * 延迟隐藏提示
     */
    final void scheduleAddFriendFailed() {
        // Posts FriendAddFailedRunnable on the activity handler after 1500 ms. Nothing is
        // scheduled when the fragment is detached.
        if (null != dialerActivity) dialerActivity.handler.postDelayed(new FriendAddFailedRunnable(this), 1500);
    }

    /**
     * A popup is built and shown only when none exists, so its text is fixed when it is created.
     */
    private void showCountryPrompt(String content) {
        if (null == countryPopup) {
            countryPopup = new PopupWindow(getActivity());
            countryPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            countryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView label = new TextView(getActivity());
            label.setBackgroundResource(R.drawable.country_prompt);
            label.setGravity(Gravity.CENTER);
            label.setText(content);
            label.setTextSize(12f);
            label.setTextColor(Color.parseColor("#ffffff"));
            countryPopup.setContentView(label);
            countryPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            //测量提示文字的宽度，用于相对国旗居中显示
            label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Centres the popup under the flag. With a 200 px label and a 60 px flag, xOff is 70,
            // so the popup shifts 70 px left and sits 12 px below the flag.
            int xOff = (label.getMeasuredWidth() - countryFlag.getWidth()) / 2;
            countryPopup.showAsDropDown(countryFlag, -xOff, 12);
            // A dismiss runnable is posted to run after 2 seconds.
            dialerActivity.handler.postDelayed(new FriendDialogDismissRunnable(this), 2000);
        }
    }

    /**
     * 显示放弃等待提醒
     */
    private void showGiveUpDialog() {
        // The left button ends the wait through FriendCallEndClickListener. The right,
        // keep-waiting button has no listener.
        giveUpDialog = new CommonDialog(getActivity());
        giveUpDialog.setMessage(R.string.wc_give_up_call_tips);
        giveUpDialog.setLeftButton(R.string.wc_dont_wait, new FriendCallEndClickListener(this));
        giveUpDialog.setRightButton(R.string.wc_waiting, null);
        giveUpDialog.show();
    }

    /**
     * 显示取消（挂断）提醒
     */
    private void showHangUpDialog() {
        // The confirm button hangs up through FriendCallHangUpClickListener. The dialog can also
        // be closed with back or an outside tap.
        hangUpDialog = new CommonDialog(getActivity());
        hangUpDialog.setMessage(R.string.wc_make_sure_hangup_tips);
        hangUpDialog.setCancelButton();
        hangUpDialog.setRightButton(R.string.wc_confirm, new FriendCallHangUpClickListener(this));
        hangUpDialog.setCancelable(true);
        hangUpDialog.setCanceledOnTouchOutside(true);
        hangUpDialog.show();
    }

    /**
     * 打开充值界面
     */
    public void openRecharge() {
        // Delegates to the host activity, and does nothing once the fragment is detached.
        if (null != dialerActivity) dialerActivity.openRecharge();
    }

    /**
     * 切换美颜开关
     */
    public void toggleBeauty() {
        if (null != dialerActivity) {
            // beautyOn stores the beauty state here; the same flag drives the icon and the
            // SDK video frame filter.
            if (dialerActivity.beautyOn) dialerActivity.beautyOn = false;
            else dialerActivity.beautyOn = true;
            // The icon follows the new flag value, and the SDK frame-filter parameter is set to
            // that same value.
            rechargeButton.setImageResource(dialerActivity.beautyOn ? R.drawable.call_icon_beauty_open : R.drawable.call_icon_beauty_close);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, dialerActivity.beautyOn);
        }
    }

    /**
     * 显示更多菜单
     */
    public void showMoreMenu() {
        // Does nothing until the callee has joined. Each tap builds a new popup from the current
        // audio and camera flags.
        if (dialerActivity.calleeJoined) {
            morePopup = new CallMorePopup(getActivity(), peerAccount, dialerActivity.audioClosed, dialerActivity.cameraClosed);
            morePopup.setListener(new FriendCallControlListener(this));
            int dp18Width = DisplayUtils.dp2px(getActivity(), 18);
            //以更多按钮的中心为基准
            morePopup.showAsDropDown(moreButton, dp18Width + (-morePopup.getWidth() + moreButton.getWidth() / 2), 0);
        }
    }

    /**
     * 控制翻译指南动画
     */
    public void showTranslateGuide(boolean isShow) {
        // Cancels any earlier guide animation first, whether showing or hiding.
        if (null != guideAnimator) guideAnimator.cancel();
        if (!isShow) translateGuide.setVisibility(View.GONE);
        else {
            // Closes the input before the guide appears. The guide text comes from the user's
            // language, or the English fallback when the code is not found.
            setInputVisible(false);
            LanguageProtos.LanguageItem language = LanguageRepository.getInstance().findLanguageByCode(selfLanguageCode);
            translateGuide.setText(null != language ? language.getGuideText() : "Speak English, instant translation");
            translateGuide.setVisibility(View.VISIBLE);
            translateGuide.clearAnimation();
            guideAnimator = new AnimatorSet();

            ObjectAnimator inAlpha = ObjectAnimator.ofFloat(translateGuide, "alpha", 0, 1).setDuration(200);

            int dp5Height = DisplayUtils.dp2px(getActivity(), 5);
            ObjectAnimator upAndDown = ObjectAnimator.ofFloat(translateGuide, "translationY", 0, -dp5Height).setDuration(200);
            // Eight reverse repeats give nine 200 ms legs bobbing 5 dp up and down. Including the
            // fades, one run lasts 200 + 1800 + 200 = 2200 ms.
            upAndDown.setRepeatCount(8);
            upAndDown.setRepeatMode(ObjectAnimator.REVERSE);

            ObjectAnimator outAlpha = ObjectAnimator.ofFloat(translateGuide, "alpha", 1, 0).setDuration(200);
            guideAnimator.playSequentially(inAlpha, upAndDown, outAlpha);
            guideAnimator.start();
        }
    }

    /**
     * Index of the next waiting tip shown by updateWaitingInfo.
     */
    private int guideIndex = 0;

    /**
     * true unbinds local video. false rebinds it to the renderer that currently carries local
     * video: localRenderer while renderSwapped is true, remoteRenderer after a swap. Errors are
     * only printed.
     */
    final void setLocalRender(boolean isGone) {
        try {
            if (isGone) {
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            } else {
                AVChatSurfaceViewRenderer smallRender = renderSwapped ? localRenderer : remoteRenderer;
                AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置远程渲染
     *
     * @param isVisible
     */
    public void setRemoteRender(boolean isVisible) {
        // Mirrors setLocalRender for the peer's stream: remoteRenderer while renderSwapped is
        // true, localRenderer after a swap, and null to unbind.
        try {
            if (isVisible) {
                AVChatSurfaceViewRenderer smallRender = renderSwapped ? remoteRenderer : localRenderer;
                AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, smallRender, false, 2);
            } else {
                AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, null, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 交换渲染
     */
    public void swapRenders() {
        // Releases both bindings, then binds each stream to the other renderer and flips
        // renderSwapped. The renderer views stay in their frames: from the answered state, local
        // video moves to remoteRenderer in the big frame. If an exception occurs before the flip,
        // the flag keeps its old value.
        try {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, null, false, 0);

            AVChatSurfaceViewRenderer smallRender = renderSwapped ? remoteRenderer : localRenderer;
            AVChatSurfaceViewRenderer bigRender = renderSwapped ? localRenderer : remoteRenderer;
            AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, bigRender, false, 2);
            renderSwapped = !renderSwapped;
        } catch (Exception e) {
        }
    }

    /**
     * Drags the small frame by rewriting its top and right margins. A short, nearly still press
     * swaps the two video streams instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isInspected = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When clicks are locked, ACTION_DOWN returns false. Android then sends no further
                // events of that gesture to this view.
                if (!isClickLocked) {
                    setInputVisible(false);
                    viewWidth = v.getWidth();
                    viewHeight = v.getHeight();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    int tempHeight = bigVideoLayout.getHeight();
                    // Once the big frame is laid out, its height replaces the display height, so
                    // the bottom clamp follows the video area.
                    if (tempHeight > 0) screenHeight = tempHeight;
                    touchDownTime = System.currentTimeMillis();
                    isInspected = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) event.getRawX() - lastRawX;
                deltaY = (int) event.getRawY() - lastRawY;
                // right is kept between viewWidth and screenWidth, and top between topLimit and
                // screenHeight - viewHeight - bottomOffset. With a 1080 px width, a 300 px frame
                // and right reaching 1200, right becomes 1080 and rightMargin becomes 0.
                int right = v.getRight() + deltaX;
                if (right < viewWidth) right = viewWidth;
                if (right > screenWidth) right = screenWidth;

                int top = v.getTop() + deltaY;
                if (top < topLimit) top = topLimit;
                if (top > screenHeight - viewHeight - bottomOffset) top = screenHeight - viewHeight - bottomOffset;

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                smallLayoutParams.topMargin = top;
                smallLayoutParams.rightMargin = screenWidth - right;

                smallVideoLayout.setLayoutParams(smallLayoutParams);
                isInspected = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                isInspected = true;
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the last move step was under 2 px on both axes and the
                // press lasted under 200 ms.
                if (Math.abs(deltaX) < 2 && Math.abs(deltaY) < 2 && System.currentTimeMillis() - touchDownTime < 200) {
                    swapRenders();
                }
                // Resets the step so the next gesture's tap check does not see stale movement.
                deltaX = deltaY = 0;
                isInspected = true;
                break;
            default:
                isInspected = true;
                break;
        }
        //如果返回true 则不向上传递，否则依次向父类传递(先父后子)
        return isInspected;
    }

    /**
     * The cast requires a FriendDialerActivity host and throws ClassCastException for any other
     * activity. Screen size is read here because bindViews needs it in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dialerActivity = (FriendDialerActivity) context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        if (null != dialerActivity) dialerActivity.setCallFragment(this);
    }

    /**
     * Unregisters from the host and drops the reference, dismisses the popups and any dialog still
     * showing, and releases the translator.
     */
    @Override
    public void onDestroy() {
        if (null != dialerActivity) {
            dialerActivity.clearCallFragment();
            dialerActivity = null;
        }
        if (null != countryPopup) {
            countryPopup.dismiss();
            countryPopup = null;
        }
        if (null != morePopup) {
            morePopup.dismiss();
            morePopup = null;
        }
        if (null != hangUpDialog && hangUpDialog.isShowing()) {
            hangUpDialog.dismiss();
            hangUpDialog = null;
        }
        if (null != giveUpDialog && giveUpDialog.isShowing()) {
            giveUpDialog.dismiss();
            giveUpDialog = null;
        }
        if (null != translator) translator.release();
        super.onDestroy();
    }

    /**
     * 发送信息
     */
    private void sendMessage() {
        // Whitespace-only text just clears the box. Real text is sent only when both language
        // codes are non-empty; otherwise it stays in the box.
        String content = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) inputText.setText("");
        else if (!TextUtils.isEmpty(selfLanguageCode) && !TextUtils.isEmpty(targetLanguage)) {

            // The preview text goes out as the translation only when hasTranslation is true;
            // otherwise an empty string is sent.
            String to = hasTranslation ? translatorText.getText().toString().trim() : "";
            ChatNoticeBody message = new ChatNoticeBody(2, content, selfLanguageCode, to, targetLanguage);
            if (null == messageSender) {
                messageSender = new NoticeSender(getActivity(), dialerActivity.callInfo.peerId, dialerActivity.callInfo.nickname, dialerActivity.callInfo.iconImage);
                messageSender.setCallback(new FriendNoticeSendListener(this));
            }
            // The sender is told whether friendState is 1, and the box is cleared only after the
            // message is handed off.
            messageSender.sendContent(dialerActivity.callInfo.friendState == 1, message);
            inputText.setText("");
        }
    }

    /**
     * Read by sendMessage to decide whether the preview text is sent as the translation.
     */
    boolean hasTranslation = false;
    /**
     * A single watcher instance, added to inputText when the input box is clicked.
     */
    TextWatcher inputWatcher = new FriendNoticeTextWatcher(this);

    /**
     * 初始化翻译器
     */
    final void initTranslator() {
        // The translator is built only once. Later calls skip construction and only re-register
        // the callbacks.
        if (null == translator) {
            if (TextUtils.isEmpty(selfLanguageCode)) {
                selfLanguageCode = LanguageRepository.getInstance().getLocale(getActivity());
            }
            translator = new SpeechTranslator(selfLanguageCode, targetLanguage);
        }
        setupTranslatorCallbacks();
    }

    /**
     * Binds the translator to the activity with the result handler, then sets the text listener.
     * Both hold this fragment.
     */
    private void setupTranslatorCallbacks() {
        TranslateResultHandler translatorResultListener = new TranslateResultHandler(this);
        FriendTranslateTextListener translateTextListener = new FriendTranslateTextListener(this);
        translator.attach(getActivity(), translatorResultListener);
        translator.setListener(translateTextListener);
    }

    /**
     * The preview shows only when asked and when the two language codes differ. With both codes
     * equal, it stays GONE even if isVisible is true.
     */
    final void setTranslatorTextVisible(boolean isVisible) {
        int visibility = isVisible && !selfLanguageCode.equals(targetLanguage) ? View.VISIBLE : View.GONE;
        translatorTextLayout.setVisibility(visibility);
    }
}
