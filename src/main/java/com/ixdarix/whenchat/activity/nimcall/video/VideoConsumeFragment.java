/*
 * Runs the caller's screen of a paid video call, first while it waits and then once it connects.
 * While waiting, the host passes the elapsed count to setWaitingCount, which rotates a waiting
 * avatar, shows timed tips from a server-supplied list and shows the elapsed time; showConnecting
 * then changes the waiting text. showRemoteCall switches to the connected layout: remote video
 * goes into the big container, the local preview goes into the draggable small container, and peer
 * details, labels and languages are loaded. The fragment registers itself with its
 * VideoConsumeActivity in onAttach, unregisters in onDestroy, and reads all call data from that
 * activity's callInfo. Language, friend and message actions are sent as protobuf byte requests,
 * and their replies come back through small listener classes that hold this fragment.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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

import com.netease.nimlib.sdk.avchat.AVChatManager;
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
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.translate.SpeechTranslator;
import com.ixdarix.whenchat.utils.DateUtils;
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
import com.lansalix.LanguageRepository;
import com.bumptech.glide.Glide;

import friendproto.FriendIncreaseProtos;
import languageproto.LanTypeQueryProto;
import languageproto.LanTypeSetProto;
import proto.ConsumeChatProto;
import proto.LanguageProtos;

import java.util.List;

public class VideoConsumeFragment extends LazyFragment implements View.OnClickListener, View.OnTouchListener, KeyboardVisibilityListener.KeyboardListener {
    private TextView waitingTips;
    private TextView waitingTime;
    private ImageView cancelButton;
    private LinearLayout actionBar;
    private FrameLayout blankArea;
    RippleBackground translatorBg;
    ImageView translateButton;
    private ImageView hangUpButton;
    TextView fromLanguageView;
    TextView toLanguageView;
    private LinearLayout inputLayout;
    EditText inputEdit;
    private FrameLayout translatorTextLayout;
    TextView translatorText;
    ImageView sendButton;
    private TextView translateGuide;
    NoticeListInCallView noticeList;
    private AVChatSurfaceViewRenderer localRenderer;
    private AVChatSurfaceViewRenderer remoteRenderer;
    private String peerAccount;
    int languageType;
    NoticeInCallTranslateAnimView connectingAnim;
    NoticeInCallTranslateAnimView translatingAnim;

    /**
     * Size of the dragged view, captured on ACTION_DOWN and used as clamp bounds on every
     * ACTION_MOVE that follows.
     */
    private int touchViewWidth;
    private int touchViewHeight;

    /**
     * Last raw pointer position. It is reset after each move, so each delta covers one move step
     * and not the whole drag.
     */
    private int touchRawX;
    private int touchRawY;

    /**
     * Offset of the most recent move step only. ACTION_UP reads it for tap detection and then sets
     * it back to 0.
     */
    private int dragDeltaX;
    private int dragDeltaY;
    private long touchDownTime;

    private NoticeSender noticeSender;

    public TextView nicknameView;
    public TextView callTimeView;
    public TextView distanceView;

    public ImageView countryFlag;
    public ImageView addFriendButton;

    /**
     * Null until bindLayoutListener runs from showRemoteCall. The small container stays GONE
     * before then, so onTouch cannot reach it earlier. onTouch changes its margins to move the
     * preview.
     */
    FrameLayout.LayoutParams smallLayoutParams;
    FrameLayout.LayoutParams waitingLayoutParams;
    /**
     * Holds the VoiceTouchListener that is set on translateButton, not on the small container.
     */
    View.OnTouchListener smallTouchListener;
    MotionEvent touchEvent;

    AnimatorSet animatorSet;
    public SpeechTranslator translator;

    VideoConsumeActivity activity;

    private FrameLayout bigContainer;
    FrameLayout smallContainer;
    RelativeLayout topLayout;
    private LinearLayout dataInfoLayout;
    FlowLayout labelsLayout;
    private ImageView rechargeButton;
    private ImageView moreButton;

    private LinearLayout waitingLayout;
    private ImageView waitingAvatar;
    private TextView waitingCounts;

    /**
     * True while the local stream is drawn on localRenderer and false while it is drawn on
     * remoteRenderer. swapVideoRenders flips it, and switchLocalRender reads it to pick the
     * surface.
     */
    private boolean localOnBig = true;
    PopupWindow countryPopup = null;
    private CallMorePopup moreMenu = null;
    private CommonDialog hangUpDialog = null;
    private CommonDialog dontWaitDialog = null;

    /**
     * Tip list read by updateTagText. loadWaitingTips replaces it with one of three server lists,
     * chosen by a stored preference.
     */
    List<ConsumeChatProto.ConsumeChatItem> labelList = ServerDataManager.getInstance().consumeChatIcons;
    boolean friendAgreed = false;
    /**
     * Smallest topMargin the preview may be dragged to in onTouch. It starts at 0.
     */
    int topBound = 0;
    /**
     * Used as the input bar's bottom margin when it is shown, and subtracted from the lowest drag
     * position in onTouch.
     */
    int inputBottomMargin = 0;
    /**
     * While true, onClick ignores every click and ACTION_DOWN returns false, so no drag can begin.
     */
    boolean interactionLocked = false;
    Runnable refreshRunnable = new ReplayTouchTask(this);
    /**
     * Starts at -1, so no clear can fire before the first tip starts as long as counts are
     * non-negative.
     */
    int tipEndTime = -1;
    /**
     * Position in the server's tagList. loadAvatar wraps it back to 0.
     */
    private int avatarIndex = 0;

    /**
     * Empty until loadLanguages or initTranslator fills it. Equal local and peer codes hide the
     * translation area.
     */
    String myLanguageCode = "";
    LanguageProtos.LanguageItem myLanguage = null;
    String peerLanguageCode = "";
    boolean addFriendAnimReady = true;

    private int screenWidth;
    private int screenHeight;
    /**
     * When false, sendMessage sends an empty translation string instead of the text shown in
     * translatorText.
     */
    boolean translateEnabled = false;
    TextWatcher textWatcher = new InputWatcher(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The renderers are created before the view exists so that setupLocalRender, called from
        // initViews, has a surface to attach.
        localRenderer = new AVChatSurfaceViewRenderer(getActivity());
        remoteRenderer = new AVChatSurfaceViewRenderer(getActivity());

        languageType = DeviceUtils.getLanguageType(getActivity());
        // getActivity is already available here because onAttach runs before onCreate.
        loadWaitingTips();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_consume_fragment, container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Registers this fragment so that onKeyboardHidden can collapse the input bar when the
        // soft keyboard closes.
        new KeyboardVisibilityListener(view).addListener(this);

        bigContainer = (FrameLayout) view.findViewById(R.id.flVideoCallingBig);
        smallContainer = (FrameLayout) view.findViewById(R.id.flVideoCallingSmall);
        smallContainer.setOnTouchListener(this);

        topLayout = (RelativeLayout) view.findViewById(R.id.rlVideoCallingTop);
        dataInfoLayout = (LinearLayout) view.findViewById(R.id.llVideoDataInfo);
        nicknameView = (TextView) view.findViewById(R.id.tvNickname);
        callTimeView = (TextView) view.findViewById(R.id.tvCallTime);
        countryFlag = (ImageView) view.findViewById(R.id.ivCountryflag);
        countryFlag.setOnClickListener(this);
        addFriendButton = (ImageView) view.findViewById(R.id.ivAddFriend);
        addFriendButton.setOnClickListener(this);
        distanceView = (TextView) view.findViewById(R.id.tvDistance);
        labelsLayout = (FlowLayout) view.findViewById(R.id.flowLabels);
        rechargeButton = (ImageView) view.findViewById(R.id.ivCallRecharge);
        rechargeButton.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.ivCallMore);
        moreButton.setOnClickListener(this);

        waitingLayout = (LinearLayout) view.findViewById(R.id.llConsumeWaiting);
        waitingLayoutParams = (FrameLayout.LayoutParams) waitingLayout.getLayoutParams();
        waitingAvatar = (ImageView) view.findViewById(R.id.ivConsumeWaiting);
        waitingCounts = (TextView) view.findViewById(R.id.tvConsumeWaitingCounts);
        waitingTips = (TextView) view.findViewById(R.id.tvConsumeWaitingTips);
        waitingTime = (TextView) view.findViewById(R.id.tvConsumeWaitingTime);

        cancelButton = (ImageView) view.findViewById(R.id.ivCancle);
        cancelButton.setOnClickListener(this);

        actionBar = (LinearLayout) view.findViewById(R.id.llActionBar);
        blankArea = (FrameLayout) view.findViewById(R.id.vActionBarBlankArea);
        blankArea.setOnClickListener(this);
        translatorBg = (RippleBackground) view.findViewById(R.id.rlTranslatorBg);
        fromLanguageView = (TextView) view.findViewById(R.id.tvFromLanguage);
        fromLanguageView.setOnClickListener(this);
        toLanguageView = (TextView) view.findViewById(R.id.tvToLanguage);
        translateButton = (ImageView) view.findViewById(R.id.ivTranslate);
        bindTranslateButton();
        hangUpButton = (ImageView) view.findViewById(R.id.ivHangUp);
        hangUpButton.setOnClickListener(this);

        inputLayout = (LinearLayout) view.findViewById(R.id.llInput);
        inputEdit = (EditText) view.findViewById(R.id.etInput);
        inputEdit.setOnClickListener(this);
        translatorTextLayout = (FrameLayout) view.findViewById(R.id.flTranslatorText);
        translatorText = (TextView) view.findViewById(R.id.tvTranslatorText);
        sendButton = (ImageView) view.findViewById(R.id.vActionSend);
        sendButton.setOnClickListener(this);

        translateGuide = (TextView) view.findViewById(R.id.tvTranslateGuide);
        noticeList = (NoticeListInCallView) view.findViewById(R.id.vNoticeListInCall);
        // The message area is scaled from a 750 x 1334 reference layout using screen sizes stored
        // in onAttach. For example, 1080 x 1920 gives 1080*680/750 = 979 wide and 1920*490/1334 =
        // 705 high, after integer division.
        noticeList.setMessageAreaSize(screenWidth * 680 / 750, screenHeight * 490 /1334);
        bindNoticeListeners();
        // During the waiting phase the local camera preview fills the big container.
        setupLocalRender();

        connectingAnim = (NoticeInCallTranslateAnimView) view.findViewById(R.id.anim_connecting);
        translatingAnim = (NoticeInCallTranslateAnimView) view.findViewById(R.id.anim_translating);

        // peerLanguageCode is still empty here. The peer's code is only filled in later by
        // loadLanguages.
        initTranslator();
    }

    private void bindLayoutListener() {
        // Runs from showRemoteCall once the small container is shown, so onTouch can change these
        // params in place.
        smallLayoutParams = (FrameLayout.LayoutParams) smallContainer.getLayoutParams();
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMarginListener(this));
    }

    private void bindNoticeListeners() {
        noticeList.setActionListener(new NoticeInCallCallback(this));
        noticeList.setTextCallback(new NoticeTextListener(this));
        noticeList.setDismissCallback(new NoticeShowListener(this));
    }

    private void bindTranslateButton() {
        translateButton.setOnClickListener(this);
        translateButton.setOnLongClickListener(new VoiceLongClickListener(this));
        smallTouchListener = new VoiceTouchListener(this);
        translateButton.setOnTouchListener(smallTouchListener);
    }

    public void setWaitingCount(int count) {
        // Any exception thrown during the update is caught and dropped, so a failed tick has no
        // effect.
        try {
            loadAvatar();
            // The count is inserted as text into an HTML-formatted string resource, which is
            // parsed before display.
            waitingCounts.setText(Html.fromHtml(String.format(getString(R.string.wc_consume_waitingcounts_tips), "" + count)));
            updateTagText(count);
            waitingTime.setText(DateUtils.formatDuration(count));
        } catch (Exception e) {
        }
    }

    public void loadWaitingTips() {
        // Filter 0 is the default when nothing is stored. Values other than 0, 1 and 2 leave
        // labelList as it was.
        int filter = PreferenceUtils.getInt(getActivity(), PrefKeys.consumeFilterKey, 0);
        if (filter == 0) {
            labelList = ServerDataManager.getInstance().consumeChatIcons;
        } else if (filter == 1) {
            labelList = ServerDataManager.getInstance().consumeChatTexts;
        } else if (filter == 2) {
            labelList = ServerDataManager.getInstance().guideTexts;
        }
    }

    private void updateTagText(int count) {
        // Every tip is checked on each tick, so a tip whose start equals another tip's end sets
        // the new end and clears the text in one pass, depending on list order.
        if (labelList != null && labelList.size() > 0) {
            for (int i = 0; i < labelList.size(); i++) {
                ConsumeChatProto.ConsumeChatItem tag = labelList.get(i);
                int base = tag.getStartTime();
                // count is the elapsed waiting time in seconds. A tip appears when count equals
                // its start time and is cleared when count reaches start + duration. For example,
                // a tip with start 5 and duration 3 shows at 5 and clears at 8. tipEndTime holds
                // only the end time of the most recently started tip.
                if (count == base) {
                    waitingTips.setText(tag.getText());
                    tipEndTime = tag.getDuration() + base;
                }
                if (count == tipEndTime) {
                    waitingTips.setText("");
                }
            }
        }
    }

    private void loadAvatar() {
        List<String> imgList = ServerDataManager.getInstance().tagList;
        if (imgList != null && imgList.size() > 0) {
            // The index wraps when it reaches the list size. With three images the avatars cycle
            // 0, 1, 2, 0 on successive ticks.
            if (avatarIndex >= imgList.size()) { avatarIndex = 0; }
            Glide.with(getActivity()).load(imgList.get(avatarIndex)).asBitmap()
                    .placeholder(R.drawable.common_head_bg)
                    .error(R.drawable.common_head_bg).into(waitingAvatar);
            avatarIndex++;
        }
    }

    public void showConnecting() {
        // Hiding the cancel button removes the way to abandon the wait once connecting begins.
        cancelButton.setVisibility(View.INVISIBLE);
        waitingAvatar.setImageResource(R.drawable.home_star_bg_head);
        waitingTips.setText(R.string.wc_video_connecting);
    }

    public void setupLocalRender() {
        try {
            // The top bar and small preview belong to the connected phase and stay hidden while
            // waiting.
            topLayout.setVisibility(View.GONE);
            smallContainer.setVisibility(View.GONE);

            AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 2);
            // A view can have only one parent, and addView throws if the renderer is still
            // attached elsewhere, so it is detached first.
            if (localRenderer.getParent() != null) {
                ((ViewGroup) localRenderer.getParent()).removeView(localRenderer); // 将localRender从父控件中移除
            }
            bigContainer.addView(localRenderer); // 将localRender添加到当前布局
            // Draws this surface as a media overlay above other surface views in the window.
            localRenderer.setZOrderMediaOverlay(true);
        } catch (Exception e) {
            ToastUtils.show(getActivity(),"setUpRender Exception");
        }
    }

    public void showRemoteCall(String account) {
        peerAccount = account;

        // Stays 0 if callInfo is missing. Value 1 later hides the add-friend button and tightens
        // the info padding.
        int relationType = 0;
        if (activity != null && activity.callInfo != null) {
            // A locally stored remark name, when present, takes priority over the nickname sent
            // with the call.
            String remark = FriendDatabase.getInstance(getActivity()).getRemarkName(NumberUtils.parseInt(account));
            if (StringUtils.isNotEmpty(remark)) {
                nicknameView.setText(remark);
            } else {
                nicknameView.setText(activity.callInfo.nickname);
            }

            Glide.with(getActivity()).load(activity.callInfo.countryFlag).placeholder(R.drawable.moren)
                    .error(R.drawable.moren).into(countryFlag);
            relationType = activity.callInfo.friendState;
            if (StringUtils.isNotEmpty(activity.callInfo.distance)) {
                distanceView.setText(activity.callInfo.distance);
                distanceView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
            }
            fillLabels();
        }

        try {
            loadLanguages();
            // Because the add-friend button is removed, the info block gets symmetric padding of
            // 20dp horizontally and 2dp vertically.
            if (relationType == 1) {
                addFriendButton.setVisibility(View.GONE);
                int horizontal = DisplayUtils.dp2px(getActivity(), 20f);
                int vertical = DisplayUtils.dp2px(getActivity(), 2f);
                dataInfoLayout.setPadding(horizontal, vertical, horizontal, vertical);
            }

            waitingLayout.setVisibility(View.GONE);
            actionBar.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            smallContainer.setVisibility(View.VISIBLE);
            noticeList.setVisibility(View.VISIBLE);

            // peerLanguageCode may still be empty here if loadLanguages had to start a server
            // query for it.
            noticeList.bindPeer(NumberUtils.parseInt(peerAccount), activity.callInfo.nickname, activity.callInfo.iconImage, peerLanguageCode, relationType);
            bindLayoutListener();
            // Pins both heights to the big container's current pixel height, replacing whatever
            // size mode the layout gave them.
            bigContainer.getLayoutParams().height = bigContainer.getHeight();
            actionBar.getLayoutParams().height = bigContainer.getHeight();

            // Clearing the big container also detaches localRenderer, so it can be added to the
            // small container below without another removal.
            bigContainer.removeAllViews();
            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
            if (remoteRenderer.getParent() != null) {
                ((ViewGroup) remoteRenderer.getParent()).removeView(remoteRenderer); // 将remoteRender从父控件中移除
            }
            bigContainer.addView(remoteRenderer); // 将remoteRender添加到当前布局
            // The remote surface sits underneath, and the local preview in the small container is
            // drawn as an overlay on top of it.
            remoteRenderer.setZOrderMediaOverlay(false);

            smallContainer.addView(localRenderer); // 将localRender添加到当前布局
            localRenderer.setZOrderMediaOverlay(true);

            setTranslateGuide(true);
        } catch (Exception e) {
            ToastUtils.show(getActivity(),"setUpRender Exception");
        }
    }

    private void fillLabels() {
        // Returns without touching the layout when the peer has no labels, so any existing
        // children stay.
        if (activity.callInfo.personLabels == null || activity.callInfo.personLabels.size() <= 0) {
            return;
        }

        // The label area is 430/750 of the screen width. For example, a 1080 px screen gives
        // 464400/750 = 619 px.
        labelsLayout.getLayoutParams().width = DisplayUtils.getScreenWidth(getActivity()) * 430 / 750;
        labelsLayout.removeAllViews();
        int index = 0;
        List<Integer> colorList = UserLabel.shuffledColors();

        for (String text : activity.callInfo.personLabels) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.call_labels_item, null);
            TextView labelsText = (TextView) view.findViewById(R.id.tvLabelText);
            labelsText.setText(text);
            // Each label's background is tinted with the next shuffled color, and the modulo step
            // wraps back to the first color after the last one.
            labelsText.getBackground().setColorFilter(colorList.get(index), PorterDuff.Mode.SRC_IN);
            index = (index + 1) % colorList.size();
            labelsLayout.addView(view, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (interactionLocked) {
            return;
        }

        switch (v.getId()) {
            case R.id.etInput:
                inputLayout.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).bottomMargin = 10;
                ((ViewGroup.MarginLayoutParams) noticeList.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 15f);
                inputEdit.requestFocus();
                inputEdit.requestFocusFromTouch();
                InputMethodManager manager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(inputEdit, 0);
                // The watcher is attached each time the field is tapped.
                inputEdit.addTextChangedListener(textWatcher);
                break;
            case R.id.ivTranslate:
                noticeList.setVisibility(View.VISIBLE);
                // Pulses the translate button from 1.1 to 0.9 to 1.0 over 400 ms, and
                // ScaleUpdateListener applies each frame.
                ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 0.9f, 1.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(400);
                animator.addUpdateListener(new ScaleUpdateListener(this));
                animator.start();

                setInputVisible(true);
                setTranslateGuide(false);
                break;
            case R.id.ivAddFriend:
                // The button animation starts before the request is posted, so it does not wait
                // for the server's reply.
                animateAddFriend(1);
                addFriend();
                break;
            case R.id.tvFromLanguage:
                showLanguagePicker();
                break;
            case R.id.vActionBarBlankArea:
                // The notice list is hidden only when the input bar was already closed. A tap with
                // the input open closes just the input.
                if (inputLayout.getVisibility() != View.VISIBLE) {
                    noticeList.setVisibility(View.GONE);
                }
                setInputVisible(false);
                break;
            case R.id.ivCountryflag:
                if (activity != null && activity.callInfo != null) {
                    // languageType, taken from the device language type, chooses which localized
                    // country name is shown.
                    if (languageType == 2) {
                        showCountryPrompt(activity.callInfo.countryNameTcn);
                    } else if (languageType == 3) {
                        showCountryPrompt(activity.callInfo.countryNameEcn);
                    } else {
                        showCountryPrompt(activity.callInfo.countryNameScn);
                    }
                }
                break;
            case R.id.ivCallRecharge:
                openRecharge();
                break;
            case R.id.ivCallMore:
                showMoreMenu();
                break;
            case R.id.ivHangUp:
                showHangUpDialog();
                break;
            case R.id.ivCancle:
                showDontWaitDialog();
                break;
            case R.id.vActionSend:
                sendMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {
        // Restores the 90dp gap that leaves room for the notice list above the action bar.
        inputLayout.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) noticeList.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 90f);
    }

    final void setInputVisible(boolean visible) {
        // Showing the input moves the notice list down to a 15dp margin, and hiding it closes the
        // keyboard first and restores 90dp.
        if (visible) {
            inputLayout.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).bottomMargin = inputBottomMargin;
            ((ViewGroup.MarginLayoutParams) noticeList.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 15f);
        } else {
            KeyboardUtils.hideKeyboard(inputEdit);
            inputLayout.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) noticeList.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 90f);
        }

        // Matching codes, including both being empty, make translation pointless, so the preview
        // text is cleared and its area hidden.
        if (myLanguageCode.equals(peerLanguageCode)) {
            translatorText.setText("");
            updateTranslateVisibility(false);
        }
    }

    final void loadLanguages() {
        // The user's chosen language comes from preferences, and "----" is shown when no language
        // matches that code.
        myLanguageCode = PreferenceUtils.getString(getActivity(), PrefKeys.selectLanCodeKey);
        myLanguage = LanguageRepository.getInstance().findLanguageByCode(myLanguageCode);
        fromLanguageView.setText(myLanguage == null ? "----" : myLanguage.getName());

        peerLanguageCode = activity.callInfo.localLanCode;
        // If the call info carries no peer language, it is fetched from the server, and
        // PeerLanguageQueryListener handles the reply.
        if (StringUtils.isNotEmpty(peerLanguageCode)) {
            LanguageProtos.LanguageItem profileInfo = LanguageRepository.getInstance().findLanguageByCode(peerLanguageCode);
            // The peer's language name is localized by the device's language type.
            toLanguageView.setText(LanguageRepository.getInstance().getLanguageName(profileInfo, languageType));
        } else {
            LanTypeQueryProto.Request.Builder builder = LanTypeQueryProto.Request.newBuilder();
            builder.setMemberId(NumberUtils.parseInt(peerAccount));
            LanTypeQueryProto.Request body = builder.build();
            ConfiguredByteRequest request = new ConfiguredByteRequest(1, BaseRequest.buildUrl("LanTypeQuery"), new PeerLanguageQueryListener(this), new IgnoreErrorListener(this), null);
            request.setBody(body.toByteArray());
            RequestManager.getInstance(getActivity()).addRequest(request);
        }
    }

    private void showLanguagePicker() {
        LanguagePickerDialog dialog = new LanguagePickerDialog(getActivity(), myLanguage);
        dialog.setOnLanguageSelectedListener(new ConsumeLanguageSelectListener(this));
        dialog.show();
    }

    final void setLanguage(LanguageProtos.LanguageItem item) {
        LanTypeSetProto.Request.Builder builder = LanTypeSetProto.Request.newBuilder();
        // Sends AppConfig.loginState as the member id together with the chosen code.
        // ConsumeLanguageSetListener receives the item so it can apply it on success.
        builder.setMemberId(AppConfig.loginState).setLanguageCode(item.getCode());
        LanTypeSetProto.Request body = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(1, BaseRequest.buildUrl("LanTypeSet"), new ConsumeLanguageSetListener(this, item), new LanguageSetErrorListener(this), null);
        request.setBody(body.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(request);
    }

    final void animateAddFriend(int state) {
        // Full width is 38dp and the collapsed width is 38dp - 28dp = 10dp. At density 3 these are
        // 114 px and 30 px.
        int normalWidth = DisplayUtils.dp2px(getActivity(), 38f);
        int zeroWidth = normalWidth - DisplayUtils.dp2px(getActivity(), 28f);
        if (state == 1) {
            // addFriendAnimReady blocks repeat taps from restarting the collapse while it runs,
            // and AnimationEndFlagListener is attached to the set's end.
            if (addFriendAnimReady) {
                addFriendAnimReady = false;
                ValueAnimator galleryAnim = ValueAnimator.ofFloat(1.08f, 0.9f, 1.0f);
                galleryAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                galleryAnim.setDuration(400);

                galleryAnim.addUpdateListener(new ScaleXYUpdateListener(this));
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(addFriendButton, "alpha", 1.0f, 0.0f);
                alphaAnim.setDuration(500);

                ViewGroup.LayoutParams layoutParams = addFriendButton.getLayoutParams();
                ValueAnimator widthAnim = ValueAnimator.ofInt(normalWidth, zeroWidth);
                widthAnim.setDuration(600);

                widthAnim.addUpdateListener(new WidthAnimationListener(this, layoutParams, zeroWidth));

                AnimatorSet animatorSet = new AnimatorSet();
                // Together these two calls give this order: the 400 ms scale pulse first, then the
                // 500 ms fade and 600 ms shrink at the same time, about 1000 ms in total.
                animatorSet.playSequentially(galleryAnim, alphaAnim);
                animatorSet.playTogether(alphaAnim, widthAnim);
                animatorSet.addListener(new AnimationEndFlagListener(this));
                animatorSet.start();
            }
        } else {
            // Any state other than 1 plays the reverse: the button is made visible, then fades in
            // while widening from 10dp back to 38dp.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(addFriendButton, "alpha", 0.0f, 1.0f);
            alphaAnim.setDuration(500);
            addFriendButton.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = addFriendButton.getLayoutParams();
            ValueAnimator widthAnim = ValueAnimator.ofInt(zeroWidth, normalWidth);
            widthAnim.setDuration(600);

            widthAnim.addUpdateListener(new WidthUpdateListener(this, layoutParams));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(alphaAnim, widthAnim);
            animatorSet.start();
        }
    }

    private void addFriend() {
        FriendIncreaseProtos.AddFriendRequest.Builder builder = FriendIncreaseProtos.AddFriendRequest.newBuilder();
        // Both ids come from callInfo. FriendAddResponseListener and FriendAddErrorListener handle
        // the reply.
        builder.setMemberId(activity.callInfo.userId).setFriendId(activity.callInfo.peerId);
        FriendIncreaseProtos.AddFriendRequest body = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(1, BaseRequest.buildUrl("FriendIncrease"), new FriendAddResponseListener(this), new FriendAddErrorListener(this), null);
        request.setBody(body.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(request);
    }

    final void scheduleAddFriendFailed() {
        if (activity != null) {
            // Posts AddFailedTask on the activity's handler after 1500 ms. Nothing is scheduled
            // once the fragment is detached.
            activity.handler.postDelayed(new AddFailedTask(this), 1500);
        }
    }

    private void showCountryPrompt(String info) {
        // The popup is built and shown only while none exists. Its text is set once, at creation.
        // DismissDialogTask runs after 2000 ms.
        if (countryPopup == null) {
            countryPopup = new PopupWindow(getActivity());
            countryPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            countryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView promptText = new TextView(getActivity());
            promptText.setBackgroundResource(R.drawable.country_prompt);
            promptText.setGravity(Gravity.CENTER);
            promptText.setText(info);
            promptText.setTextSize(12);
            promptText.setTextColor(Color.parseColor("#ffffff"));

            countryPopup.setContentView(promptText);
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The text is measured with unspecified specs so its natural width is known before the
            // popup is shown.
            promptText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = promptText.getMeasuredWidth() - countryFlag.getWidth();
            // Shifting left by half the width difference centres the popup under the flag. A 200
            // px prompt over a 60 px flag gives an x offset of -70, and the popup sits 12 px
            // below.
            countryPopup.showAsDropDown(countryFlag, -width / 2, 12);
            activity.handler.postDelayed(new DismissDialogTask(this), 2000);
        }
    }

    private void showDontWaitDialog() {
        // A new dialog is built on each tap, and the field keeps the latest one so onDestroy can
        // dismiss it.
        dontWaitDialog = new CommonDialog(getActivity());
        dontWaitDialog.setMessage(R.string.wc_make_sure_dont_wait_tips);
        // Only the right button has an action, ClickPrimaryListener. The left button has a null
        // listener.
        dontWaitDialog.setRightButton(R.string.wc_dont_wait, new ClickPrimaryListener(this));
        dontWaitDialog.setLeftButton(R.string.wc_waiting,null);
        dontWaitDialog.show();
    }

    private void showHangUpDialog() {
        // ClickSecondaryListener runs on confirm. The dialog can also be dismissed with back or by
        // touching outside it.
        hangUpDialog = new CommonDialog(getActivity());
        hangUpDialog.setMessage(R.string.wc_make_sure_hangup_tips);
        hangUpDialog.setCancelButton();
        hangUpDialog.setRightButton(R.string.wc_confirm, new ClickSecondaryListener(this));
        hangUpDialog.setCancelable(true);
        hangUpDialog.setCanceledOnTouchOutside(true);
        hangUpDialog.show();
    }

    public void openRecharge() {
        if (activity != null) {
            // Does nothing once onDestroy has cleared the activity reference.
            activity.showRechargeDialog2();
        }
    }

    public void showMoreMenu() {
        // The more menu opens only once the call is connected.
        if (activity.callConnected) {
            // The popup gets the current microphone and camera states, and CallControlListener
            // receives the menu actions.
            moreMenu = new CallMorePopup(getActivity(), peerAccount,activity.audioClosed, activity.cameraClosed);
            moreMenu.setListener(new CallControlListener(this));
            int xOff = DisplayUtils.dp2px(getActivity(), 18f);
            // With this offset the popup's right edge ends 18dp to the right of the more button's
            // centre.
            moreMenu.showAsDropDown(moreButton, xOff - moreMenu.getWidth() + moreButton.getWidth() / 2, 0);
        }
    }

    public void setTranslateGuide(boolean enable) {
        // Any running guide animation is cancelled first, so hiding or restarting never overlaps
        // an earlier run.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (!enable) {
            translateGuide.setVisibility(View.GONE);
        } else {
            // The guide is shown with the input bar closed.
            setInputVisible(false);

            LanguageProtos.LanguageItem info = LanguageRepository.getInstance().findLanguageByCode(myLanguageCode);
            // The English text is used when no language matches myLanguageCode.
            translateGuide.setText(info != null ? info.getGuideText() : "Speak English, instant translation");
            translateGuide.setVisibility(View.VISIBLE);
            translateGuide.clearAnimation();

            animatorSet = new AnimatorSet();
            ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(translateGuide, "alpha", 0.0f, 1.0f).setDuration(200);
            int moveY = DisplayUtils.dp2px(getActivity(), 5f);
            ObjectAnimator floatAnim = ObjectAnimator.ofFloat(translateGuide, "translationY", 0, -moveY).setDuration(200);
            // The float runs 9 times at 200 ms each, alternating direction, so it ends raised by
            // 5dp. With the two 200 ms fades the whole sequence lasts about 2200 ms.
            floatAnim.setRepeatCount(8);
            floatAnim.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(translateGuide, "alpha", 1.0f, 0.0f).setDuration(200);
            animatorSet.playSequentially(alphaAnim1, floatAnim, alphaAnim2);
            animatorSet.start();
        }
    }

    final void switchLocalRender(boolean cameraClosed) {
        try {
            if (cameraClosed) {
                // With the camera closed the local stream is unbound from all surfaces. Otherwise
                // it goes to whichever surface localOnBig says carries it.
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            } else {
                AVChatSurfaceViewRenderer render = localOnBig ? localRenderer : remoteRenderer;
                AVChatManager.getInstance().setupLocalVideoRender(render, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void swapVideoRenders() {
        try {
            // Both streams are unbound before rebinding, so during rebinding no surface is bound
            // to two streams at once.
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, null, false, 0);

            AVChatSurfaceViewRenderer oldLocal = localOnBig ? remoteRenderer : localRenderer;
            AVChatSurfaceViewRenderer oldRemote = localOnBig ? localRenderer : remoteRenderer;

            AVChatManager.getInstance().setupLocalVideoRender(oldLocal, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(peerAccount, oldRemote, false, 2);
            // The flag flips only if all four SDK calls succeed. If any call throws, the exception
            // is dropped and the flag keeps its old value.
            localOnBig = !localOnBig;
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (interactionLocked) {
                    return false;
                }

                // A touch on the preview closes the input bar before any drag.
                setInputVisible(false);
                touchViewWidth = v.getWidth();
                touchViewHeight = v.getHeight();

                touchRawX = (int) event.getRawX();
                touchRawY = (int) event.getRawY();

                int height = bigContainer.getHeight();
                // Once measured, the big container's height replaces the screen height for the
                // lower drag limit.
                if (height > 0) {
                    screenHeight = height;
                }
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                dragDeltaX = (int) event.getRawX() - touchRawX;
                dragDeltaY = (int) event.getRawY() - touchRawY;

                // Clamps the right edge between the view width and the screen width. For example,
                // with a 1080 px screen, right 1000 and delta +200, the edge becomes 1080 and
                // rightMargin 0.
                int rightEdge = v.getRight() + dragDeltaX;
                if (rightEdge < touchViewWidth) { rightEdge = touchViewWidth; }
                if (rightEdge > screenWidth) { rightEdge = screenWidth; }

                int topPosition = v.getTop() + dragDeltaY;
                if (topPosition < topBound) {  topPosition = topBound; }
                // The lowest top keeps the preview above the input margin. For example, 1800 - 400
                // - 0 gives 1400.
                int maxTop = screenHeight - touchViewHeight - inputBottomMargin;
                if (topPosition > maxTop) {  topPosition = maxTop; }

                touchRawX = (int) event.getRawX();
                touchRawY = (int) event.getRawY();

                smallLayoutParams.topMargin = topPosition;
                smallLayoutParams.rightMargin = screenWidth - rightEdge;
                smallContainer.setLayoutParams(smallLayoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // A release after a last step under 2 px on each axis, within 200 ms of the press,
                // counts as a tap and swaps the videos.
                if (Math.abs(dragDeltaX) < 2 && Math.abs(dragDeltaY) < 2 && System.currentTimeMillis() - touchDownTime < 200) {
                    swapVideoRenders();
                }
                dragDeltaX = 0;
                dragDeltaY = 0;
                break;
        }
        // Returning true keeps MOVE and UP events coming. Only a locked ACTION_DOWN returns false,
        // which stops the rest of that gesture.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a VideoConsumeActivity, or this cast throws ClassCastException. Screen
        // sizes are stored here, before onCreateView uses them.
        activity = (VideoConsumeActivity) context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        if (activity != null) {
            activity.setConsumeFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            // Clearing the reference makes the activity-guarded methods, such as openRecharge and
            // scheduleAddFriendFailed, do nothing afterwards.
            activity.clearConsumeFragment();
            activity = null;
        }

        if (countryPopup != null) {
            countryPopup.dismiss();
            countryPopup = null;
        }

        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }

        // Dialogs are dismissed and cleared only if they are still showing.
        if (hangUpDialog != null && hangUpDialog.isShowing()) {
            hangUpDialog.dismiss();
            hangUpDialog = null;
        }

        if (dontWaitDialog != null && dontWaitDialog.isShowing()) {
            dontWaitDialog.dismiss();
            dontWaitDialog = null;
        }

        // Releases the speech translator built in initTranslator.
        if (translator != null) {
            translator.release();
        }
        super.onDestroy();
    }

    private void sendMessage() {
        String text = inputEdit.getText().toString().trim();
        // Text that is empty or only whitespace clears the field and sends nothing.
        if (TextUtils.isEmpty(text)) {
            inputEdit.setText("");
            return;
        }

        // Both language codes are required. Otherwise nothing is sent and the typed text stays in
        // the field.
        if (!TextUtils.isEmpty(myLanguageCode) && !TextUtils.isEmpty(peerLanguageCode)) {
            String translateResult = translateEnabled ? translatorText.getText().toString().trim() : "";
            ChatNoticeBody message = new ChatNoticeBody(2, text, myLanguageCode, translateResult, peerLanguageCode);
            // The sender is created once, on the first send, and reused for the rest of the call.
            if (noticeSender == null) {
                noticeSender = new NoticeSender(getActivity(), activity.callInfo.peerId, activity.callInfo.nickname, activity.callInfo.iconImage);
                noticeSender.setCallback(new NoticeSendResultListener(this));
            }
            // The peer is treated as a friend, with directRead set, only when friendState is 1.
            boolean directRead = activity.callInfo.friendState == 1;
            noticeSender.sendContent(directRead, message);
            inputEdit.setText("");
        }
    }

    final void initTranslator() {
        if (translator == null) {
            translator = new SpeechTranslator();
        }

        // Without a stored choice, the locale code from LanguageRepository is used.
        if (TextUtils.isEmpty(myLanguageCode)) {
            myLanguageCode = LanguageRepository.getInstance().getLocale(getActivity());
        }
        // Builds the translator with the current codes, and the peer code may still be empty at
        // this point.
        translator = new SpeechTranslator(myLanguageCode, peerLanguageCode);
        bindTranslatorCallbacks();
    }

    private void bindTranslatorCallbacks() {
        TranslateResultListener resultListener = new TranslateResultListener(this);
        TranslateTextListener textListener = new TranslateTextListener(this);
        // Results reach TranslateResultListener through attach, and text updates reach
        // TranslateTextListener.
        translator.attach(getActivity(), resultListener);
        translator.setListener(textListener);
    }

    final void updateTranslateVisibility(boolean flag) {
        // Shown only when the flag is true and the codes differ. With "en" on both sides the area
        // stays GONE whatever the flag.
        int visibility = (flag && !myLanguageCode.equals(peerLanguageCode)) ? View.VISIBLE : View.GONE;
        translatorTextLayout.setVisibility(visibility);
    }
}
