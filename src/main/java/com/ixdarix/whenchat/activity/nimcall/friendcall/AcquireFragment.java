/*
 * Runs the answered side of a friend call inside FriendPickerActivity. onAttach links the fragment
 * to its host and reads the screen size, then onCreateView builds the views, shows the local
 * preview full size and starts the translator. The host later calls showCallerInfo, which loads
 * both languages, moves the remote video into the big window and the local video into the
 * draggable small window. Clicks go through onClick, and drags on the small window through
 * onTouch. Network replies, animations and delayed tasks are handled by small helper classes that
 * call back into the package-private fields and methods. onDestroy unlinks the host, closes popups
 * and dialogs and releases the translator.
 */
package com.ixdarix.whenchat.activity.nimcall.friendcall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.FlowLayout;
import com.lansalix.LanguageRepository;
import com.bumptech.glide.Glide;

import friendproto.FriendIncreaseProtos;
import languageproto.LanTypeQueryProto;
import languageproto.LanTypeSetProto;
import proto.LanguageProtos;

/**
 * The call view of the answered side of a friend's call: the twin of the paid call's
 * VideoAcquireFragment (renders, the other side's info, add friend, languages, in-call chat,
 * push-to-talk translation and the call menu), hosted by {@link FriendPickerActivity}.
 */

public class AcquireFragment extends LazyFragment implements View.OnClickListener, View.OnTouchListener, KeyboardVisibilityListener.KeyboardListener {

    /**
     * The peer's account as a string. It is parsed to an int for server calls, and it is set in
     * showCallerInfo before loadLanguages reads it.
     */
    public String account;
    /**
     * The host activity, set in onAttach and cleared in onDestroy. Most methods check it for null
     * before reading callInfo or its handler.
     */
    FriendPickerActivity callSession;

    private FrameLayout bigVideoLayout;
    FrameLayout smallContainer;
    RelativeLayout topLayout;
    FlowLayout labelsLayout;
    private LinearLayout videoInfoLayout;
    private ImageView countryFlagView;
    public TextView nicknameView;
    public TextView distanceView;
    public TextView callTimeView;
    public TextView callRewardView;
    private ImageView beautyButton;
    private ImageView moreButton;
    private LinearLayout actionBarLayout;
    private FrameLayout actionBarBlankArea;
    private ImageView hangUpButton;
    ImageView addFriendButton;
    RippleBackground rippleBackground;
    private FrameLayout translatorTextLayout;
    TextView translatorText;
    private TextView connectingView;

    /**
     * True while the remote stream is shown in the big window. Only swapRenders flips it, and
     * setRemoteRender and setLocalRenderer read it to rebind streams to the right views.
     */
    private boolean useRemoteAsBig = true;
    /**
     * Both renderers are created once in onCreate and only moved between containers afterwards, so
     * each must be detached from its old parent before it is added elsewhere.
     */
    private AVChatSurfaceViewRenderer localRenderer;
    private AVChatSurfaceViewRenderer remoteRenderer;
    /**
     * Created on the first tap of the country flag and dismissed in onDestroy.
     */
    PopupWindow countryPopup = null;
    private CallMorePopup moreMenuPopup = null;
    private CommonDialog hangUpDialog = null;

    TextView fromLanguageView;
    TextView toLanguageView;
    private LinearLayout inputLayout;
    EditText inputEditText;
    private TextView translateGuideView;
    ImageView sendButton;
    NoticeListInCallView noticeListView;
    ImageView translateButton;
    NoticeInCallTranslateAnimView connectingAnimView;
    NoticeInCallTranslateAnimView translatingAnimView;

    /**
     * Drag state for the small window: its size and the press position are captured on
     * ACTION_DOWN, and the deltas are updated on each move.
     */
    private int dragWidth;
    private int dragHeight;
    private int touchDownX;
    private int touchDownY;
    private int dragDeltaX;
    private int dragDeltaY;
    private long touchDownTime;
    /**
     * These are read when the fragment is attached. screenHeight is later replaced by the big
     * video area's height on each touch-down in onTouch, so drag limits follow the real video area
     * rather than the whole screen.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The small window's own LayoutParams. onTouch changes their margins and reapplies the same
     * object on every move.
     */
    FrameLayout.LayoutParams smallViewParams;

    /**
     * Read from the device once in onCreate. It picks both the country name and the language name
     * shown.
     */
    int languageType;

    TextWatcher inputTextWatcher = new InputTextWatcher(this);//输入框监听器

    /**
     * When set, sendMessage attaches the translated text shown in translatorText to the message.
     */
    boolean translateTextShown = false;
    boolean friendRequestAccepted = false;
    View.OnTouchListener touchListener;

    /**
     * These start at 0. onTouch keeps the small window's top at or below minTopMargin and leaves
     * inputBottomMargin free at the bottom, and setInputVisible also uses inputBottomMargin as the
     * input bar's bottom margin.
     */
    int minTopMargin = 0;
    int inputBottomMargin = 0;
    /**
     * While set, onClick ignores every tap and onTouch refuses new drags.
     */
    boolean touchLocked = false;
    Runnable hideInputRunnable = new TouchReleaseRunnable(this);
    private NoticeSender noticeSender;//普通文本发送器

    /**
     * These start as empty strings rather than null, so the equals checks in setInputVisible and
     * setTranslatorTextVisible can run before any language is loaded.
     */
    String selfLanguage = "";
    LanguageProtos.LanguageItem fromLanguageEntry = null;
    String toLanguage = "";
    AnimatorSet guideAnimatorSet;//翻译引导动画
    /**
     * Cleared by the first shrink animation, so later taps on the add-friend button do not replay
     * it.
     */
    boolean addFriendReady = true;
    MotionEvent lastMotionEvent;

    /**
     * Built once in initTranslator and released in onDestroy.
     */
    public SpeechTranslator translator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The renderers must exist before onCreateView, because setUpLocalRender adds
        // localRenderer to the big window.
        localRenderer = new AVChatSurfaceViewRenderer(getActivity());
        remoteRenderer = new AVChatSurfaceViewRenderer(getActivity());
        languageType = DeviceUtils.getLanguageType(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // attachToRoot is false, so the fragment manager adds the returned view to the container.
        View root = inflater.inflate(R.layout.video_acquire_fragment, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // This fragment is notified of keyboard changes on the root view through onKeyboardShown
        // and onKeyboardHidden.
        new KeyboardVisibilityListener(root).addListener(this);

        bigVideoLayout = root.findViewById(R.id.flVideoCallingBig);
        smallContainer = root.findViewById(R.id.flVideoCallingSmall);
        // Drags and taps on the small window go to onTouch, not onClick.
        smallContainer.setOnTouchListener(this);
        topLayout = root.findViewById(R.id.rlVideoCallingTop);
        labelsLayout = root.findViewById(R.id.flowLabels);

        videoInfoLayout = root.findViewById(R.id.llVideoDataInfo);
        nicknameView = root.findViewById(R.id.tvNickname);
        callTimeView = root.findViewById(R.id.tvCallTime);
        callRewardView = root.findViewById(R.id.tvCallReward);

        countryFlagView = root.findViewById(R.id.ivCountryflag);
        countryFlagView.setOnClickListener(this);
        addFriendButton = root.findViewById(R.id.ivAddFriend);
        addFriendButton.setOnClickListener(this);
        distanceView = root.findViewById(R.id.tvDistance);
        connectingView = root.findViewById(R.id.tvConnecting);
        beautyButton = root.findViewById(R.id.ivCallBeauty);
        beautyButton.setOnClickListener(this);
        moreButton = root.findViewById(R.id.ivCallMore);
        // The more button uses its own listener, FriendCallClickListener, instead of this
        // fragment's onClick.
        moreButton.setOnClickListener(new FriendCallClickListener(this));
        actionBarLayout = root.findViewById(R.id.llActionBar);
        actionBarBlankArea = root.findViewById(R.id.vActionBarBlankArea);
        actionBarBlankArea.setOnClickListener(this);
        rippleBackground = root.findViewById(R.id.rlTranslatorBg);
        fromLanguageView = root.findViewById(R.id.tvFromLanguage);
        fromLanguageView.setOnClickListener(this);
        toLanguageView = root.findViewById(R.id.tvToLanguage);
        translateButton = root.findViewById(R.id.ivTranslate);
        initTranslateButton();
        hangUpButton = root.findViewById(R.id.ivHangUp);
        hangUpButton.setOnClickListener(this);

        inputLayout = root.findViewById(R.id.llInput);
        inputEditText = root.findViewById(R.id.etInput);
        inputEditText.setOnClickListener(this);
        translatorTextLayout = root.findViewById(R.id.flTranslatorText);
        translatorText = root.findViewById(R.id.tvTranslatorText);
        sendButton = root.findViewById(R.id.vActionSend);
        sendButton.setOnClickListener(this);
        translateGuideView = root.findViewById(R.id.tvTranslateGuide);
        // screenWidth and screenHeight are already set here, because onAttach runs before
        // onCreateView.
        noticeListView = root.findViewById(R.id.vNoticeListInCall);
        // The message area is scaled from a 750 x 1334 design grid. For example, a 1080 px wide
        // screen gives 1080 * 680 / 750 = 979 px of width.
        noticeListView.setMessageAreaSize(screenWidth * 680 / 750, screenHeight * 490 / 1334);
        initNoticeList();

        initPreviewLayout();
        // This runs after every view above is found, because it changes the visibility of the
        // info, action bar and small window.
        setUpLocalRender();

        connectingAnimView = root.findViewById(R.id.anim_connecting);
        translatingAnimView = root.findViewById(R.id.anim_translating);

        //初始化翻译器
        initTranslator();
    }

    private void initPreviewLayout() {
        // The cast requires smallContainer to sit inside a FrameLayout, and the same params object
        // is then reused by every drag.
        smallViewParams = (FrameLayout.LayoutParams) smallContainer.getLayoutParams();
        // AcquireLayoutListener is called after each layout pass of the top bar.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AcquireLayoutListener(this));
    }

    private void initNoticeList() {
        // Actions, text taps and dismissal of the in-call notice list each go to their own
        // listener class.
        noticeListView.setActionListener(new FriendAddListener(this));
        noticeListView.setTextCallback(new NoticeSelectListener(this));
        noticeListView.setDismissCallback(new NoticeDismissListener(this));
    }

    private void initTranslateButton() {
        translateButton.setOnClickListener(this);
        translateButton.setOnLongClickListener(new InputLongClickListener(this));
        touchListener = new InputTouchListener(this);
        // Click, long click and touch are all set on one button. The touch listener is also kept
        // in touchListener so other code can reach it.
        translateButton.setOnTouchListener(touchListener);
    }


    /**
     * Shown while the call is still connecting: only the local preview is visible, full size in
     * the big layout, and the info, action bar and small window stay hidden until showCallerInfo
     * runs.
     */
    public void setUpLocalRender() {
        try {
            videoInfoLayout.setVisibility(View.INVISIBLE);
            connectingView.setVisibility(View.VISIBLE);
            actionBarLayout.setVisibility(View.GONE);
            smallContainer.setVisibility(View.INVISIBLE);

            // The local stream is bound to localRenderer before the view is placed, so the preview
            // starts drawing as soon as it is attached.
            AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 2);
            // A View can have only one parent, so the renderer is detached first. Adding it while
            // it is still attached elsewhere makes addView throw.
            if (localRenderer.getParent() != null) {
                ((ViewGroup) localRenderer.getParent()).removeView(localRenderer);
            }
            bigVideoLayout.addView(localRenderer);
            // The media-overlay Z order lets this surface draw above other video surfaces.
            localRenderer.setZOrderMediaOverlay(true);
        } catch (Exception e) {
            // Any failure ends in a toast, and the views set above keep their connecting state.
            ToastUtils.show(getActivity(), "setUpRender Exception");
        }
    }

    /**
     * Switches from the connecting state to the in-call layout: the remote video goes big, the
     * local preview goes small, and the translation guide starts.
     */
    public void showCallerInfo(String account) {
        this.account = account;

        // The default relation of 0 is used when the host or its call info is missing.
        int relation = 0;
        // Without call info, relation stays 0, so the add-friend button is kept and no
        // friend-specific padding is applied.
        if (callSession != null && callSession.callInfo != null) {
            if (StringUtils.isNotEmpty(callSession.callInfo.nickname)) {
                nicknameView.setText(callSession.callInfo.nickname + "");
            }

            // The placeholder and the error image are the same drawable, so a missing flag URL
            // still shows the default.
            Glide.with(getActivity()).load(callSession.callInfo.countryFlag).placeholder(R.drawable.moren).error(R.drawable.moren).into(countryFlagView);

            relation = callSession.callInfo.friendState;

            if (StringUtils.isNotEmpty(callSession.callInfo.distance)) {
                distanceView.setText(callSession.callInfo.distance);
                distanceView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
            }
        }

        try {
            // Languages load first, so toLanguage is known before bindPeer receives it below.
            loadLanguages();

            // Relation 1 means the peer is already a friend. The add-friend button is removed and
            // the info bar gets wider side padding instead.
            if (relation == 1) {
                addFriendButton.setVisibility(View.GONE);
                int horizontalPadding = DisplayUtils.dp2px(getActivity(), 20.0f);
                int verticalPadding = DisplayUtils.dp2px(getActivity(), 2.0f);
                videoInfoLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }

            connectingView.setVisibility(View.GONE);
            videoInfoLayout.setVisibility(View.VISIBLE);
            actionBarLayout.setVisibility(View.VISIBLE);
            smallContainer.setVisibility(View.VISIBLE);
            noticeListView.setVisibility(View.VISIBLE);
            if (callSession != null && callSession.callInfo != null) {
                // The account string is parsed to an int for the notice list, alongside the peer's
                // nickname, icon, language and relation.
                noticeListView.bindPeer(NumberUtils.parseInt(this.account), callSession.callInfo.nickname, callSession.callInfo.iconImage, toLanguage, relation);
            }
            // Both heights are frozen at the big layout's current measured height before its
            // children are replaced, so the layout does not resize while the renderers are
            // swapped.
            bigVideoLayout.getLayoutParams().height = bigVideoLayout.getHeight();
            actionBarLayout.getLayoutParams().height = bigVideoLayout.getHeight();

            // binding renders
            bigVideoLayout.removeAllViews();
            // The remote stream is bound to remoteRenderer in the big window, which matches the
            // initial useRemoteAsBig of true.
            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
            if (remoteRenderer.getParent() != null) {
                ((ViewGroup) remoteRenderer.getParent()).removeView(remoteRenderer);
            }
            bigVideoLayout.addView(remoteRenderer);
            // The remote view is drawn underneath and the local view gets the media-overlay Z
            // order, so the small window stays visible on top of the big one.
            remoteRenderer.setZOrderMediaOverlay(false);

            // The local stream stays bound to localRenderer from setUpLocalRender, so only the
            // view moves.
            smallContainer.addView(localRenderer);
            localRenderer.setZOrderMediaOverlay(true);

            // The guide's first step also hides the input bar.
            setTranslateGuideVisible(true);
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "setUpRender Exception");
        }
    }


    @Override
    public void onClick(View view) {
        // Once the call is touchLocked, all button taps are ignored.
        if (touchLocked) {
            return;
        }
        switch (view.getId()) {
            case R.id.etInput:
                // The input bar is shown 10 px above the bottom, and the notice list is lifted 15
                // dp to sit above it.
                inputLayout.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).bottomMargin = 10;
                ((ViewGroup.MarginLayoutParams) noticeListView.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 15.0f);
                inputEditText.requestFocus();
                // Focus is requested twice, once normally and once as if from touch, before the
                // soft keyboard is asked for the field.
                inputEditText.requestFocusFromTouch();
                ((InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEditText, 0);
                // This runs on every tap of the field. The same watcher instance is passed each
                // time.
                inputEditText.addTextChangedListener(inputTextWatcher);

                break;
            case R.id.vActionSend:
                sendMessage();
                break;
            case R.id.ivTranslate:
                // A tap on the translate button always reopens the notice list, hides the guide
                // and opens the input bar.
                noticeListView.setVisibility(View.VISIBLE);

                //点击效果动画
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.1f, 0.9f, 1.0f);
                // The button pulses from 110% to 90% and back to 100% over 400 ms, and
                // ScaleAnimatorListener applies each value.
                scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleAnimator.setDuration(400);

                scaleAnimator.addUpdateListener(new ScaleAnimatorListener(this));

                scaleAnimator.start();

                setInputVisible(true);//设置输入框可见
                setTranslateGuideVisible(false);
                break;
            case R.id.tvFromLanguage:
                showLanguagePicker();
                break;
            case R.id.ivAddFriend:
                // The button animation starts before the request is sent, so the tap gets feedback
                // whatever the server answers.
                animateAddFriendButton(1);
                requestAddFriend();
                break;
            case R.id.ivCallBeauty:
                // Beauty is toggled through the host's flag, and nothing happens when the host is
                // gone.
                toggleBeauty();
                break;
            case R.id.ivCountryflag:
                if (callSession != null && callSession.callInfo != null) {
                    // Language type 2 and 3 choose the secondary and tertiary country names. Any
                    // other value falls back to the default country name.
                    if (languageType == 2) {
                        showCountryPrompt(callSession.callInfo.countryNameTcn);
                    } else if (languageType == 3) {
                        showCountryPrompt(callSession.callInfo.countryNameEcn);
                    } else {
                        showCountryPrompt(callSession.callInfo.countryNameScn);
                    }
                }
                break;
            case R.id.vActionBarBlankArea:
                // A tap on the blank area hides the notice list only when no input is open. In
                // both cases the input is then closed.
                if (inputLayout.getVisibility() != View.VISIBLE) {
                    noticeListView.setVisibility(View.GONE);//隐藏列表
                }
                // The input always closes on this tap, which also hides the keyboard.
                setInputVisible(false);
                break;
            case R.id.ivHangUp:
                // Hanging up asks for confirmation first, and only the dialog's confirm button
                // acts.
                showHangUpDialog();
                break;
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void onKeyboardHidden() {
        // Closing the keyboard also closes the input bar and returns the notice list to its
        // resting 90 dp margin.
        inputLayout.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) noticeListView.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 90.0f);
    }

    /**
     * Shows or hides the input bar and moves the notice list to match. Hiding also dismisses the
     * keyboard.
     */
    final void setInputVisible(boolean visible) {
        if (visible) {
            inputLayout.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) inputLayout.getLayoutParams()).bottomMargin = inputBottomMargin;
            ((ViewGroup.MarginLayoutParams) noticeListView.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 15.0f);
        } else {
            // The keyboard is dismissed before the bar is hidden, so the field loses its window
            // focus first.
            KeyboardUtils.hideKeyboard(inputEditText);
            inputLayout.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) noticeListView.getLayoutParams()).bottomMargin = DisplayUtils.dp2px(getActivity(), 90.0f);
        }

        // When both language codes are the same there is nothing to translate, so any translated
        // text is cleared and its panel hidden.
        if (selfLanguage.equals(toLanguage)) {
            translatorText.setText("");
            setTranslatorTextVisible(false);
        }
    }


    final void loadLanguages() {
        // selfLanguage holds the language code the user chose. If it is unknown to LanguageManager,
        // the label shows "----".
        selfLanguage = PreferenceUtils.getString(getActivity(), PrefKeys.selectLanCodeKey);
        fromLanguageEntry = LanguageRepository.getInstance().findLanguageByCode(selfLanguage);
        // The label falls back to "----" when the stored code is not found in LanguageRepository.
        fromLanguageView.setText(fromLanguageEntry == null ? "----" : fromLanguageEntry.getName());

        toLanguage = (callSession != null && callSession.callInfo != null) ? callSession.callInfo.localLanCode : "";
        // If the call info already carries the peer's language code it is shown directly.
        // Otherwise it is requested from the server by the peer's account, and the reply arrives
        // in UserInfoResponseListener.
        if (StringUtils.isNotEmpty(toLanguage)) {
            LanguageProtos.LanguageItem hisLanguage = LanguageRepository.getInstance().findLanguageByCode(toLanguage);
            // The peer's language name is looked up with languageType, so it follows the device
            // language.
            toLanguageView.setText(LanguageRepository.getInstance().getLanguageName(hisLanguage, languageType));
        } else {
            //主动查询
            LanTypeQueryProto.Request.Builder queryReq = LanTypeQueryProto.Request.newBuilder();
            // This request uses the peer's account, so account must already be set. showCallerInfo
            // sets it before calling here.
            queryReq.setMemberId(NumberUtils.parseInt(account));
            LanTypeQueryProto.Request request = queryReq.build();
            ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                    1, BaseRequest.buildUrl("LanTypeQuery"),
                    new UserInfoResponseListener(this),
                    new AcquireErrorListener(this), null);

            // The request body is the serialized protobuf query.
            byteRequest.setBody(request.toByteArray());
            RequestManager.getInstance(getActivity()).addRequest(byteRequest);
        }
    }

    private void showLanguagePicker() {
        LanguagePickerDialog languagePickerDialog = new LanguagePickerDialog(getActivity(), fromLanguageEntry);
        languagePickerDialog.setOnLanguageSelectedListener(new AcquireLanguageListener(this));
        languagePickerDialog.show();
    }

    /**
     * Sends the newly chosen language to the server. Local state is updated only in the listener
     * once the request succeeds.
     */
    final void saveLanguage(LanguageProtos.LanguageItem info) {
        LanTypeSetProto.Request.Builder queryReq = LanTypeSetProto.Request.newBuilder();
        // The request carries this user's member id and the new language code.
        queryReq.setMemberId(AppConfig.memberId).setLanguageCode(info.getCode());
        LanTypeSetProto.Request request = queryReq.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                1, BaseRequest.buildUrl("LanTypeSet"),
                new AcquireSelectCallback(this, info),
                new AcquireSaveErrorListener(this), null);

        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(byteRequest);
    }


    /**
     * An argument of 1 shrinks and fades the add-friend button after a tap. Any other value brings
     * it back. The button moves between 38 dp and 10 dp (38 - 28) wide.
     */
    final void animateAddFriendButton(int state) {
        Context context = getActivity();
        // At a density of 3 this is 114 px full width and 114 - 84 = 30 px after the shrink. Other
        // densities scale the same way, up to dp2px rounding.
        int fullWidth = DisplayUtils.dp2px(context, 38.0f);
        int addWidth = fullWidth - DisplayUtils.dp2px(context, 28.0f);
        if (state == 1) {
            // The shrink animation runs only once per fragment, so repeated taps do not replay it.
            if (addFriendReady) {
                addFriendReady = false;

                //点击效果动画
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.08f, 0.9f, 1.0f);
                scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleAnimator.setDuration(400);

                scaleAnimator.addUpdateListener(new AddFriendScaleListener(this));

                // The fade takes the button's alpha from 1 to 0 over 500 ms, while the width
                // shrinks over 600 ms.
                ObjectAnimator dissapearAnimator = ObjectAnimator.ofFloat(addFriendButton, "alpha", 1, 0);
                dissapearAnimator.setDuration(500);
                ViewGroup.LayoutParams params = addFriendButton.getLayoutParams();

                ValueAnimator widthValueAnimator = ValueAnimator.ofInt(fullWidth, addWidth);
                widthValueAnimator.setDuration(600);
                // AddFriendWidthListener writes each animated width into the button's params and
                // gets addWidth as the end value.
                widthValueAnimator.addUpdateListener(new AddFriendWidthListener(this, params, addWidth));

                AnimatorSet animatorSetAlone = new AnimatorSet();
                // Together these calls make the fade and the width change start at the same
                // moment, once the scale pulse has finished.
                animatorSetAlone.playSequentially(scaleAnimator, dissapearAnimator);
                animatorSetAlone.playTogether(dissapearAnimator, widthValueAnimator);

                // AddFriendAnimatorAdapter is told when the whole set ends or is cancelled.
                animatorSetAlone.addListener(new AddFriendAnimatorAdapter(this));
                animatorSetAlone.start();
            }
        } else {
            ObjectAnimator mAlphaAnim = ObjectAnimator.ofFloat(addFriendButton, "alpha", 0, 1);
            mAlphaAnim.setDuration(500);
            // The button is made visible before the fade-in starts, so the rise from alpha 0 can
            // be seen.
            addFriendButton.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = addFriendButton.getLayoutParams();

            ValueAnimator widthValueAnimator = ValueAnimator.ofInt(addWidth, fullWidth);
            widthValueAnimator.setDuration(600);
            // The restore path uses AddFriendLayoutListener to grow the width back from addWidth
            // to fullWidth over 600 ms.
            widthValueAnimator.addUpdateListener(new AddFriendLayoutListener(this, params));

            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(mAlphaAnim, widthValueAnimator);
            mAnimatorSet.start();
        }
    }

    private void requestAddFriend() {
        FriendIncreaseProtos.AddFriendRequest.Builder builder = FriendIncreaseProtos.AddFriendRequest.newBuilder();
        // Both ids come from the host's call info: this user's id as member and the peer's id as
        // the friend.
        builder.setMemberId(callSession.callInfo.userId).setFriendId(callSession.callInfo.peerId);
        FriendIncreaseProtos.AddFriendRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(
                1, BaseRequest.buildUrl("FriendIncrease"), new FriendRequestListener(this),
                new AcquireFriendRequestErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        RequestManager.getInstance(getActivity()).addRequest(byteRequest);
    }


    /**
     * Runs AddFailedRunnable after 1.5 s. Nothing is scheduled when the fragment is detached from
     * its callSession.
     */
    final void scheduleAddFriendFailed() {
        if (callSession != null) {
            // The delay uses the host's handler, so the runnable runs on that handler's thread.
            callSession.handler.postDelayed(new AddFailedRunnable(this), 1500);
        }
    }


    private void showCountryPrompt(String country) {
        // The popup is built only on the first call. After that, nothing happens, even for a
        // different country name.
        if (countryPopup == null) {
            countryPopup = new PopupWindow(getActivity());
            countryPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            countryPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView countryText = new TextView(getActivity());
            countryText.setBackgroundResource(R.drawable.country_prompt);
            countryText.setGravity(Gravity.CENTER);
            countryText.setText(country);
            countryText.setTextSize(12);
            // The prompt text is white 12 sp, centred on the country_prompt background.
            countryText.setTextColor(Color.parseColor("#ffffff"));
            countryPopup.setContentView(countryText);
            countryPopup.setBackgroundDrawable(new ColorDrawable(0));

            // The text is measured with no constraints to find its natural width before it has
            // ever been laid out.
            countryText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // This centres the popup under the flag. For example, 120 px of text under a 40 px
            // flag gives an offset of 40, so the popup shifts 40 px to the left.
            int xOffset = (countryText.getMeasuredWidth() - countryFlagView.getWidth()) / 2;
            // The popup drops 12 px below the flag.
            countryPopup.showAsDropDown(countryFlagView, -xOffset, 12);

            // The prompt closes itself after 2 s.
            callSession.handler.postDelayed(new DismissDialogRunnable(this), 2000);
        }
    }

    private void showHangUpDialog() {
        // A new dialog is built on every tap, and hangUpDialog keeps only the latest one.
        hangUpDialog = new CommonDialog(getActivity());
        hangUpDialog.setMessage(R.string.wc_make_sure_hangup_tips);
        hangUpDialog.setCancelButton();
        // Only the confirm button acts, through PickerHangUpClickListener. The cancel button, back
        // key and outside tap all just close the dialog.
        hangUpDialog.setRightButton(R.string.wc_confirm, new PickerHangUpClickListener(this));
        hangUpDialog.setCancelable(true);
        hangUpDialog.setCanceledOnTouchOutside(true);
        hangUpDialog.show();
    }

    public void toggleBeauty() {
        if (callSession != null) {
            // This flag and the value sent to KEY_VIDEO_FRAME_FILTER are always flipped together,
            // so the icon and the filter state stay in step.
            callSession.beautyOn = !callSession.beautyOn;
            // The icon is picked from the new flag value, so it always shows the state just set.
            beautyButton.setImageResource(callSession.beautyOn ? R.drawable.call_icon_beauty_open : R.drawable.call_icon_beauty_close);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, callSession.beautyOn);
        }
    }

    public void showMoreMenu() {
        // The menu opens only after the peer has joined the call.
        if (callSession.userJoined) {
            // The popup is seeded with the host's current audio and camera flags, so its labels
            // match the call.
            moreMenuPopup = new CallMorePopup(getActivity(), account, callSession.audioClosed, callSession.cameraClosed);
            moreMenuPopup.setListener(new CallControlListener(this));

            int marginEnd = DisplayUtils.dp2px(getActivity(), 18);

            // Lines the popup's right edge up against the centre of the more button, 18 dp inset.
            int offset = marginEnd - moreMenuPopup.getWidth() + moreButton.getWidth() / 2;
            moreMenuPopup.showAsDropDown(moreButton, offset, 0);
        }
    }

    public void setTranslateGuideVisible(boolean show) {
        // Any running guide is cancelled first, so calls that come quickly one after another do
        // not stack animations on the same view.
        if (guideAnimatorSet != null) {
            guideAnimatorSet.cancel();
        }
        if (!show) {//不要引导
            translateGuideView.setVisibility(View.GONE);
        } else {
            //隐藏输入框
            setInputVisible(false);

            LanguageProtos.LanguageItem language = LanguageRepository.getInstance().findLanguageByCode(selfLanguage);
            // The fallback guide text is used when selfLanguage is not found in
            // LanguageRepository.
            translateGuideView.setText(language != null ? language.getGuideText() : "Speak English, instant translation");

            //进行动画
            translateGuideView.setVisibility(View.VISIBLE);
            // clearAnimation removes any view animation left on the guide before the animator set
            // takes over its alpha and position.
            translateGuideView.clearAnimation();

            guideAnimatorSet = new AnimatorSet();

            //淡入动画
            ObjectAnimator appears = ObjectAnimator.ofFloat(translateGuideView, "alpha", 0, 1).setDuration(200);

            int deltaPixel = DisplayUtils.dp2px(getActivity(), 5);
            // Reverse mode with 8 repeats bobs the view 5 dp nine times at 200 ms each. With the
            // fade in and fade out, the whole guide lasts 2.2 s.
            ObjectAnimator wiggle = ObjectAnimator.ofFloat(translateGuideView, "translationY", 0, -deltaPixel).setDuration(200);
            wiggle.setRepeatCount(8);
            wiggle.setRepeatMode(ValueAnimator.REVERSE);

            //淡出动画
            ObjectAnimator disappears = ObjectAnimator.ofFloat(translateGuideView, "alpha", 1, 0).setDuration(200);

            // The three steps run in order: fade in, bob, fade out.
            guideAnimatorSet.playSequentially(appears, wiggle, disappears);
            guideAnimatorSet.start();

        }
    }

    /**
     * 绑定或解绑远端画面
     */
    public void setRemoteRender(boolean enabled) {
        try {
            if (enabled) {
                // The remote stream is rebound to whichever renderer currently sits in the big
                // window. Passing null unbinds it.
                if (useRemoteAsBig) {
                    AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
                } else {
                    AVChatManager.getInstance().setupRemoteVideoRender(account, localRenderer, false, 2);
                }
            } else {
                // Passing null leaves the remote stream with no view until it is enabled again.
                AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds this side's video when the camera is turned off (true) and binds it again to the
     * view it was on when it is turned on.
     */
    final void setLocalRenderer(boolean closed) {
        try {
            if (closed) {
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
            } else {
                // With useRemoteAsBig true, the local stream goes back to localRenderer in the
                // small window; after a swap it goes to remoteRenderer.
                AVChatManager.getInstance().setupLocalVideoRender(useRemoteAsBig ? localRenderer : remoteRenderer, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大小画面切换
     */
    public void swapRenders() {
        try {
            // Both streams are unbound first, so neither renderer is ever attached to two streams
            // during the swap.
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);

            AVChatSurfaceViewRenderer shouldBindToBig;
            AVChatSurfaceViewRenderer shouldBindToSmall;

            // The views never change containers here; only the streams trade places. With
            // useRemoteAsBig true, remoteRenderer sits in the big window, so the local stream is
            // bound to it and the remote stream to localRenderer in the small window.
            if (useRemoteAsBig) { //remoteRender -> newBigRender
                shouldBindToBig = remoteRenderer;
                shouldBindToSmall = localRenderer;
            } else {
                shouldBindToBig = localRenderer;
                shouldBindToSmall = remoteRenderer;
            }

            AVChatManager.getInstance().setupLocalVideoRender(shouldBindToBig, false, 2);
            AVChatManager.getInstance().setupRemoteVideoRender(account, shouldBindToSmall, false, 2);
            // The flag flips only after both binds succeed. On an exception it keeps its old
            // value.
            useRemoteAsBig = !useRemoteAsBig;
        } catch (Exception e) {
        }
    }


    /**
     * 处理小窗口拖动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchLocked) {
                    // Returning false refuses the whole gesture, so no move or up event for it
                    // reaches this listener.
                    return false;
                }
                //隐藏输入框
                setInputVisible(false);

                //获取Layout参数
                dragWidth = v.getWidth();
                dragHeight = v.getHeight();

                //缓存第一次点击位置
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();

                //获取大画面实际高度
                int height = bigVideoLayout.getHeight();
                // Before the first layout the big window's height is 0, and the screen height read
                // in onAttach is kept.
                if (height > 0) {
                    screenHeight = height;
                }

                //点击用最开始的时间
                touchDownTime = System.currentTimeMillis();
            }
            break;
            case MotionEvent.ACTION_UP: {//手动放开时的事件
                int en = 2;
                // A release counts as a tap only if the last move was under 2 px on both axes and
                // the press lasted under 200 ms. Only a tap swaps the two video windows.
                if (Math.abs(dragDeltaX) < en && Math.abs(dragDeltaY) < en) {
                    long touchHoldTime = System.currentTimeMillis() - touchDownTime;
                    if (touchHoldTime < 200) {
                        //两次对象移动距离过小，表示释放前没有移动，算作一次点击（点击阈值200ms）
                        swapRenders();
                    }
                }
                // Deltas are cleared so the next gesture starts from zero.
                dragDeltaX = 0;
                dragDeltaY = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {//拖动过程的事件
                //本次移动距离
                dragDeltaX = ((int) event.getRawX() - touchDownX);
                dragDeltaY = ((int) event.getRawY() - touchDownY);

                //右侧本体坐标
                int l = v.getRight() + dragDeltaX;
                if (l < dragWidth) {
                    l = dragWidth;
                }
                if (l > screenWidth) {
                    l = screenWidth;
                }

                //顶部本体坐标
                int t = v.getTop() + dragDeltaY;
                // The top edge stays below the top bar and leaves room above the input margin at
                // the bottom. For example, with screenHeight 1800, dragHeight 300 and
                // inputBottomMargin 100, t can be at most 1400.
                if (t < minTopMargin) {
                    t = minTopMargin;
                }
                if (t > screenHeight - dragHeight - inputBottomMargin) {
                    t = screenHeight - dragHeight - inputBottomMargin;
                }

                // The current position becomes the reference for the next move's delta.
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();

                // The field minTopMargin stays the lower bound used above.
                int topMargin = t;
                // The window is positioned from the right edge, so its right margin is the
                // distance from l to the screen's right side.
                int rightMargin = screenWidth - l;

                smallViewParams.topMargin = topMargin;
                smallViewParams.rightMargin = rightMargin;
                // Reapplying the params triggers a new layout pass, which moves the window.
                smallContainer.setLayoutParams(smallViewParams);
            }
            break;
        }
        // Every event is consumed, so the small window never passes touches through to the views
        // behind it.
        return true;//一直拦截
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FriendPickerActivity, so this
        // fragment can only be hosted there.
        callSession = (FriendPickerActivity) context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        if (callSession != null) {
            // The host keeps a reference to this fragment until onDestroy clears it.
            callSession.acquireFragment = this;
        }
    }

    @Override
    public void onDestroy() {
        if (callSession != null) {
            // Both links are cleared, so neither the host nor this fragment keeps the other after
            // destroy.
            callSession.acquireFragment = null;
            callSession = null;
        }

        if (countryPopup != null) {
            countryPopup.dismiss();
            countryPopup = null;
        }

        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
            moreMenuPopup = null;
        }

        // The dialog reference is cleared only when the dialog is showing at destroy time.
        if (hangUpDialog != null && hangUpDialog.isShowing()) {
            hangUpDialog.dismiss();
            hangUpDialog = null;
        }

        if (translator != null) {
            // The translator's resources are freed before the fragment finishes destroying.
            translator.release();
        }


        super.onDestroy();
    }

    private void sendMessage() {

        final String text = inputEditText.getText().toString().trim();
        // Input that is only spaces is cleared and not sent.
        if (TextUtils.isEmpty(text)) {
            inputEditText.setText("");
            return;
        }

        // Nothing is sent until both language codes are known.
        if (TextUtils.isEmpty(selfLanguage) || TextUtils.isEmpty(toLanguage)) {
            return;
        }

        //检查是否有和输入框匹配的译文
        String translated = "";
        // The translated text is attached only while translateTextShown is set. Otherwise an empty
        // translation is sent.
        if (translateTextShown) {
            translated = translatorText.getText().toString().trim();
        }

        // The message carries the typed text, both language codes and the optional translation.
        ChatNoticeBody message = new ChatNoticeBody(2, text, selfLanguage, translated, toLanguage);
        // The sender is created on the first send and reused for the rest of the fragment's life.
        if (noticeSender == null) {
            // The sender is built from the host's call info: the peer's id, nickname and icon.
            noticeSender = new NoticeSender(getActivity(), callSession.callInfo.peerId, callSession.callInfo.nickname, callSession.callInfo.iconImage);
            noticeSender.setCallback(new AcquireNoticeSendListener(this));
        }
        // The friendState of 1 is passed as a flag to the sender together with the message.
        noticeSender.sendContent(callSession.callInfo.friendState == 1, message);

        // The field is cleared right after the send is handed to the sender, without waiting for
        // its callback.
        inputEditText.setText("");
    }

    final void initTranslator() {
        if (translator == null) {
            // If no language code has been loaded yet, the device default is used so the
            // translator always gets a source code.
            if (TextUtils.isEmpty(selfLanguage)) {
                selfLanguage = LanguageRepository.getInstance().getLocale(getActivity());
            }
            translator = new SpeechTranslator(selfLanguage, toLanguage);
        }
        // Callbacks are rebound each time, even when the translator already exists.
        bindTranslatorCallbacks();
    }

    private void bindTranslatorCallbacks() {
        // New listener objects are made on every call, so each call to initTranslator replaces the
        // previous ones.
        TranslateResultListener translateCallback = new TranslateResultListener(this);
        TranslateTextListener textCallback = new TranslateTextListener(this);
        // attach receives the host activity and the result listener, while setListener receives
        // the text listener.
        translator.attach(getActivity(), translateCallback);
        translator.setListener(textCallback);
    }

    final void setTranslatorTextVisible(boolean visible) {
        // The panel never shows when the source and target languages are the same.
        int show = (visible && !selfLanguage.equals(toLanguage)) ? View.VISIBLE : View.GONE;
        // When the codes differ, the visible argument alone decides the panel's visibility.
        translatorTextLayout.setVisibility(show);
    }


}
