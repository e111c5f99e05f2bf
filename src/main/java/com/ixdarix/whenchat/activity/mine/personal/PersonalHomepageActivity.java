/*
 * Shows one member's homepage (avatar, base details, city, friend actions, personal strength
 * labels, evaluation and a grid of dynamics) either for the logged-in user or for someone else.
 * initPerson resets the state for a person id, rebuilds the layout and wires the views through
 * bindViews, then queryPersonInfo posts a protobuf query whose listener objects receive this
 * activity, and the show* methods render parts of a result. Dynamics live in dynamicItems, a list
 * shared with DynamicAdapter; release broadcasts, activity results and refreshDynamics change it
 * and then call notifyDataSetChanged. Every request is tagged with this activity so onDestroy can
 * cancel them all, and it also releases the receiver and the online listener registered in
 * onCreate.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.KcPullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvalio.OnlineStateManager;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.dynamic.release.DynamicReleaseManager;
import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;
import com.ixdarix.whenchat.activity.notice.SingleLargePictureActivity;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.entity.api.QueryDynamicRequest;
import com.ixdarix.whenchat.entity.dynamic.DynamicImage;
import com.ixdarix.whenchat.entity.dynamic.DynamicInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.FlowLayout;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import dynamic.DynamicAuthorityQuery;
import friendproto.FriendIncreaseProtos.AddFriendRequest;
import member.VipStateProto.VipStateRequest;
import personpb.homepage.EvaluationLabel;
import personpb.homepage.PersonHomepageInfo;
import personpb.homepage.PersonHomepageQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 名称：个人主页
 */
public class PersonalHomepageActivity extends BaseActivity {
    /**
     * Action keys passed to requestCameraPermission so the permission handler knows which flow
     * asked for the camera: releasing a dynamic or starting a video call.
     */
    final String releaseDynamicAction = "ReleaseDynamic";
    final String videoCallAction = "VideoCall";
    View loadingView;
    private View backView;
    View titleBarView;
    TextView nicknameOnTitleBar;
    View loadFailView;
    private View reloadView;
    KcPullToRefreshScrollView refreshLayout;
    ObservableScrollView scrollView;
    private ImageView userIconImage;
    View onlineFlagView;
    TextView nicknameView;
    private View editView;
    private TextView genderAgeHeightText;
    private TextView cityDistanceText;
    private View actionsView;
    private View addFriendActionView;
    private TextView addFriendText;
    private View msgActionView;
    View videoCallActionView;
    private View personalStrengthView;
    private TextView personalStrengthText;
    private TextView personalStrengthEmptyTips;
    private FlowLayout personalStrengthFlow;
    private RatingBar evaluationRating;
    private TextView evaluationValueView;
    private TextView evaluationEmptyTips;
    private FlowLayout evaluationFlow;
    View dynamicView;
    TextView dynamicTitleView;
    TextView dynamicEmptyTipsView;
    GridView dynamicGrid;
    private RequestQueue requestQueue;
    private com.zenberix.RxPermissions rxPermissions;
    private CommonDialog tipDialog;
    /**
     * 个人优势标签颜色集合
     */
    private List<Integer> labelColors;
    /**
     * 当前标签颜色在颜色集合中的位置索引
     */
    private int labelColorIndex = 0;
    /**
     * The same list instance is handed to DynamicAdapter, so it must be changed in place (clear,
     * add, remove) and never reassigned, followed by notifyDataSetChanged.
     */
    List<DynamicItem> dynamicItems = new ArrayList<>();
    /**
     * Pixel edge of one square grid cell, computed in bindViews and applied to both the grid
     * column width and each cover image.
     */
    private int dynamicItemSize;
    /**
     * Rebuilt for each person in initPerson; queryDynamics takes its URL and body from it.
     */
    QueryDynamicRequest dynamicQuery;
    DynamicAdapter dynamicAdapter;
    /**
     * Added to OnlineStateManager in onCreate and removed in onDestroy so the static manager does
     * not keep a reference to a finished activity.
     */
    private OnlineStateManager.OnlineStateListener onlineStateListener = new HomepageStatusListener(this);
    /**
     * 值为1时，点击动态区域可发布动态
     */
    int releaseState;
    /**
     * Kept in a field so onDestroy can unregister resultReceiver from the same manager instance.
     */
    LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only release results are handled; the filter registered in onCreate carries this
            // same action string.
            if (intent == null || !"WCDynamicReleaseResult".equals(intent.getAction())) return;
            boolean releaseResult = intent.getBooleanExtra("ReleaseResult", false);
            DynamicInfo dynamicInfo = intent.getParcelableExtra("ReleaseContent");
            // The dynamic id is the match key, so a result without one cannot be tied to a grid
            // item and is dropped.
            if (dynamicInfo != null && StringUtils.isNotEmpty(dynamicInfo.dynamicId)) {
                DynamicItem dynamicItem = new DynamicItem(dynamicInfo.dynamicId);
                // indexOf uses DynamicItem.equals, which compares only dynamicId, so a bare probe
                // item built from the id finds the full entry.
                int i = dynamicItems.indexOf(dynamicItem);
                if (i >= 0) {
                    if (releaseResult) {
                        dynamicItem = dynamicItems.get(i);
                        // Only an item still in state 0 (publishing) is promoted to 1 (under
                        // review); an item already in another state is left as it is and the grid
                        // is not redrawn.
                        if (dynamicItem.state == 0) {
                            dynamicItem.state = 1;
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed release removes the placeholder that refreshDynamics inserted
                        // while it was publishing.
                        dynamicItems.remove(i);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Entry point that passes the target person id as the "PersonID" extra; onCreate and
     * onNewIntent fall back to the logged-in id when the extra is absent.
     */
    public static void open(Context context, int personId) {
        Intent i = new Intent(context, PersonalHomepageActivity.class);
        i.putExtra("PersonID", personId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue must exist before initPerson runs, because initPerson sends the first profile
        // query through it.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        rxPermissions = new com.zenberix.RxPermissions(this);
        initPerson(getIntent().getIntExtra("PersonID", AppConfig.loginState));
        IntentFilter filter = new IntentFilter();
        filter.addAction("WCDynamicReleaseResult");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(resultReceiver, filter);
        OnlineStateManager.addListener(onlineStateListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int targetPersonId = intent.getIntExtra("PersonID", AppConfig.loginState);
        // A different person rebuilds the whole page; reopening one's own page only merges locally
        // publishing dynamics into the grid; reopening another user's current page changes
        // nothing.
        if (targetPersonId != personId) {
            initPerson(targetPersonId);
        } else if (targetPersonId == AppConfig.loginState) {
            refreshDynamics();
        }
    }

    int titleBarHeight;

    /**
     * Reset the per-person state before bindViews and the query: personInfo is cleared so
     * queryPersonInfo shows the full loading overlay, personId must be set before bindViews
     * because the edit button's visibility depends on it, and releaseState returns to 0 so the
     * dynamic area is not tappable until it is set again.
     */
    private void initPerson(int targetPersonId) {
        // Calling setContentView again on a person change replaces every view, which is why
        // bindViews must run after it to refresh all view fields.
        setContentView(R.layout.personal_homepage_activity);
        personId = targetPersonId;
        personInfo = null;
        dynamicQuery = new QueryDynamicRequest(personId);
        dynamicItems.clear();
        releaseState = 0;
        if (personId == AppConfig.loginState) {
            // Location is requested and uploaded only when the page belongs to the logged-in user.
            LocationHelper.requestAndUpload(this);
        }
        bindViews();
        queryPersonInfo(true);
        if (personId == AppConfig.loginState) {
            onlineFlagView.setVisibility(View.VISIBLE);
        } else {
            // Another user shows the online flag at once if already known online; otherwise the
            // flag is hidden and a subscription is made for that one account so later status
            // changes can reach onlineStateListener.
            if (OnlineStateManager.onlineAccounts.contains("" + personId)) {
                onlineFlagView.setVisibility(View.VISIBLE);
            } else {
                onlineFlagView.setVisibility(View.GONE);
                ArrayList<String> onlineStateAccounts = new ArrayList<>();
                onlineStateAccounts.add("" + personId);
                OnlineStateManager.subscribe(onlineStateAccounts);
            }
        }
    }

    private void bindViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        titleBarView = findViewById(R.id.vTitleBar);
        nicknameOnTitleBar = findViewById(R.id.tvNicknameOnTitleBar);
        loadFailView = findViewById(R.id.vPageLoadFail);
        reloadView = findViewById(R.id.vPageReload);
        refreshLayout = findViewById(R.id.ptrsvBody);
        scrollView = refreshLayout.getRefreshableView();
        // The body stays hidden until profile data arrives, so the loading or failure views are
        // what the user sees first.
        scrollView.setVisibility(View.GONE);
        userIconImage = findViewById(R.id.ivUserIcon);
        onlineFlagView = findViewById(R.id.vOnlineFlag);
        nicknameView = findViewById(R.id.tvNickname);
        editView = findViewById(R.id.vEdit);
        genderAgeHeightText = findViewById(R.id.tvGenderAgeHeightWeight);
        cityDistanceText = findViewById(R.id.tvCityDistance);
        actionsView = findViewById(R.id.vActions);
        addFriendActionView = findViewById(R.id.vActionAddFriend);
        addFriendText = findViewById(R.id.tvActionAddFriend);
        msgActionView = findViewById(R.id.vActionMsg);
        videoCallActionView = findViewById(R.id.vActionVideoCall);
        personalStrengthView = findViewById(R.id.vPersonalStrength);
        personalStrengthText = findViewById(R.id.tvPersonalStrength);
        personalStrengthEmptyTips = findViewById(R.id.tvPersonalStrengthEmptyTips);
        personalStrengthFlow = findViewById(R.id.flowPersonalStrength);
        evaluationRating = findViewById(R.id.ratingEvaluation);
        evaluationValueView = findViewById(R.id.tvEvaluationValue);
        evaluationEmptyTips = findViewById(R.id.tvEvaluationEmptyTips);
        evaluationFlow = findViewById(R.id.flowEvaluation);
        dynamicView = findViewById(R.id.vDynamic);
        dynamicTitleView = findViewById(R.id.tvDynamic);
        dynamicEmptyTipsView = findViewById(R.id.tvDynamicEmptyTips);
        dynamicGrid = findViewById(R.id.gvDynamics);
        dynamicGrid.setFocusable(false);
        // Three columns fill the screen width minus 40dp of total spacing; if 40dp is 120px on a
        // 1080px-wide screen, each cell is (1080 - 120) / 3 = 320px.
        dynamicItemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 40)) / 3;
        dynamicGrid.setColumnWidth(dynamicItemSize);
        backView.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        userIconImage.setOnClickListener(this);
        editView.setOnClickListener(this);
        editView.setVisibility(personId == AppConfig.loginState ? View.VISIBLE : View.GONE);
        titleBarHeight = DisplayUtils.dp2px(this, 44);
        scrollView.setScrollViewListener(new HomepageScrollAlphaListener(this));
        // Pull-to-refresh starts disabled; showDynamicLoadFailed switches it to PULL_FROM_END so
        // the user can retry loading dynamics by pulling.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setOnRefreshListener(new HomepageRefreshListener(this));
        addFriendActionView.setOnClickListener(this);
        msgActionView.setOnClickListener(this);
        videoCallActionView.setOnClickListener(this);
        personalStrengthView.setOnClickListener(this);
        dynamicView.setOnClickListener(this);
        // A new adapter is created on each bind because setContentView produced a new grid; it
        // still wraps the same dynamicItems list.
        dynamicAdapter = new DynamicAdapter(dynamicItems);
        dynamicGrid.setAdapter(dynamicAdapter);
        dynamicGrid.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the view against the bound fields, so every view
        // registered with this listener in bindViews needs a branch here.
        if (v == backView) {
            finish();
        } else if (v == reloadView) {
            queryPersonInfo(true);
        } else if (v == userIconImage) {
            // The large picture opens only once profile data has loaded and it carries a non-empty
            // original icon URL.
            if (personInfo != null
                    && personInfo.getBaseInfo() != null) {
                String iconUrl = personInfo.getBaseInfo().getOriginalIconUrl();
                if (StringUtils.isNotEmpty(iconUrl))
                    SingleLargePictureActivity.start(context, iconUrl, ImageView.ScaleType.FIT_CENTER, false);
            }
        } else if (v == editView) {
            // Request codes 500 and 501 both make onActivityResult reload the profile without the
            // loading overlay, since personInfo is already set.
            startActivityForResult(new Intent(this, PersonalInfoActivity.class), 500);
        } else if (v == personalStrengthView) {
            if (personId == AppConfig.loginState) {
                startActivityForResult(new Intent(this, LabelsModifyActivity.class), 501);
            }
        } else if (v == addFriendActionView) {
            addFriend();
        } else if (v == msgActionView) {
            // The message action needs loaded profile data; without base info it still opens the
            // conversation, with an empty name and icon.
            if (personInfo != null) {
                if (personInfo.getBaseInfo() != null) {
                    NoticePersonActivity.open(this, personId, personInfo.getBaseInfo().getNickName(), personInfo.getBaseInfo().getIconUrl());
                } else {
                    NoticePersonActivity.open(this, personId, "", "");
                }
            }
        } else if (v == videoCallActionView) {
            startVideoCall();
        } else if (v == dynamicView) {
            // The dynamic area is tappable only while releaseState is 1; the camera permission is
            // then requested with the release action.
            if (releaseState == 1) {
                requestCameraPermission(releaseDynamicAction);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The owner's own page never shows a remark name, so it keeps the nickname rendered from
        // the profile.
        if (personId == AppConfig.loginState) return;
        if (personInfo != null && personInfo.getBaseInfo() != null) {
            // Reapplied on every resume so a remark name edited on another screen shows when
            // returning; the nickname is used when no remark name is stored.
            String remarkName = FriendDatabase.getInstance(context).getRemarkName(personId);
            if (StringUtils.isEmpty(remarkName)) remarkName = personInfo.getBaseInfo().getNickName();
            nicknameOnTitleBar.setText(remarkName);
            nicknameView.setText(remarkName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from editing the profile (500) or the labels (501) reload the profile regardless
        // of resultCode, so a cancelled edit still re-queries.
        if (requestCode == 500 || requestCode == 501) {
            queryPersonInfo(false);
        } else if (requestCode == 502) {
            // For 502, a RESULT_OK result flagged with "noticeDelete" and a non-empty "dynamicId"
            // removes that dynamic from the grid by id.
            if (resultCode == Activity.RESULT_OK) {
                boolean deleted = data.getBooleanExtra("noticeDelete", false);
                String deleteId = data.getStringExtra("dynamicId");
                if (deleted && StringUtils.isNotEmpty(deleteId)) {
                    DynamicItem dynamicItem = new DynamicItem(deleteId);
                    dynamicItems.remove(dynamicItem);
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        OnlineStateManager.removeListener(onlineStateListener);
        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.dismiss();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(resultReceiver);
        }
        if (requestQueue != null) {
            // Removes every pending request added with this activity as its tag, so no response
            // listener runs after destroy.
            requestQueue.cancelAll(this);
        }
        super.onDestroy();
    }

    int personId;
    PersonHomepageInfo personInfo;

    /**
     * 请求：个人资料查询
     */
    private void queryPersonInfo(boolean isQueryAll) {
        // isQueryAll is only forwarded to the response listener; the request body is the same
        // either way. The loading overlay is shown only for a first load, so reloads after an edit
        // leave the page visible.
        loadFailView.setVisibility(View.GONE);
        if (personInfo == null)
            loadingView.setVisibility(View.VISIBLE);
        PersonHomepageQuery.Builder builder = PersonHomepageQuery.newBuilder();
        builder.setPersonId(personId);
        // viewerId is set only when viewing someone else; for one's own page the query carries
        // just the person id.
        if (personId != AppConfig.loginState) {
            builder.setViewerId(AppConfig.loginState);
        }
        PersonHomepageQuery request = builder.build();
        ConfiguredByteRequest queryRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("QueryDynamicInfo"),
                new PersonalHomepageInfoListener(this, isQueryAll), new PersonalHomepageInfoErrorListener(this), null);
        AppLogger.info(request.toString());
        queryRequest.setBody(request.toByteArray());
        queryRequest.setTag(this);
        requestQueue.add(queryRequest);
    }

    /**
     * Loads the avatar center-cropped as a bitmap into a rounded target bound to the current
     * avatar view.
     */
    final void loadUserIcon(String userIcon) {
        Glide.with(this)
                .load(userIcon)
                .asBitmap()
                .centerCrop()
                .into(new RoundedBitmapImageViewTarget(userIconImage));
    }

    /**
     * Builds a comma-separated line of age, height and weight and skips each missing part; e.g.
     * age 30, height 175, weight 0 gives "30, 175cm", and no age with height 175 and weight 60
     * gives "175cm, 60kg". A gender of 1 picks one icon and any other value the other.
     */
    final void showPersonalBaseInfo(int gender, String birthday, int height, int weight) {
        int genderRes = gender == 1 ? R.drawable.common_icon_sex_man : R.drawable.common_icon_sex_woman;
        genderAgeHeightText.setCompoundDrawablesWithIntrinsicBounds(genderRes, 0, 0, 0);
        String ageStr = "";
        try {
            // Age is the current calendar year minus the first four characters of birthday; any
            // exception (null or too short text) leaves age out, as does a parsed year below 1910.
            int birthYear = NumberUtils.parseInt(birthday.substring(0, 4));
            if (birthYear >= 1910) {
                int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
                ageStr = "" + age;
            }
        } catch (Exception ignored) {
        }
        if (height > 0) {
            if (StringUtils.isEmpty(ageStr))
                ageStr = height + "cm";
            else
                ageStr += ", " + height + "cm";
        }
        if (weight > 0) {
            if (StringUtils.isEmpty(ageStr))
                ageStr = weight + "kg";
            else
                ageStr += ", " + weight + "kg";
        }
        genderAgeHeightText.setText(ageStr);
    }

    /**
     * An empty city hides the line completely even if a distance is given; otherwise the text is
     * "city" or "city, distance".
     */
    final void showCityDistance(String cityName, String distance) {
        if (StringUtils.isEmpty(cityName)) {
            cityDistanceText.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(distance)) {
                cityDistanceText.setText(cityName);
            } else {
                cityDistanceText.setText(cityName + ", " + distance);
            }
            cityDistanceText.setVisibility(View.VISIBLE);
        }
    }

    final void showActions(int addFriendState            /**是否已是好友（是否可以添加好友）。0：否，添加好友；1：是，发消息；2：已申请添加好友；*/) {
        // The action bar is hidden on one's own page; any state other than 0, 1 or 2 shows the bar
        // with neither action visible.
        if (personId != AppConfig.loginState) {
            switch (addFriendState) {
                case 0:
                    addFriendText.setText(R.string.wc_homepage_add_friend);
                    addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_homepage_icon_add_friends, 0, 0, 0);
                    addFriendActionView.setEnabled(true);
                    addFriendActionView.setVisibility(View.VISIBLE);
                    msgActionView.setVisibility(View.GONE);
                    break;
                case 1:
                    addFriendActionView.setVisibility(View.GONE);
                    msgActionView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    addFriendText.setText(R.string.wc_homepage_applied_to_add_friend);
                    addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_homepage_icon_application, 0, 0, 0);
                    // The applied state keeps the add button visible but disabled so the request
                    // cannot be sent twice.
                    addFriendActionView.setEnabled(false);
                    addFriendActionView.setVisibility(View.VISIBLE);
                    msgActionView.setVisibility(View.GONE);
                    break;
                default:
                    addFriendActionView.setVisibility(View.GONE);
                    msgActionView.setVisibility(View.GONE);
            }
            actionsView.setVisibility(View.VISIBLE);
        } else {
            actionsView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示个人优势
     *
     * @param person 个人资料详情
     */
    final void showPersonalStrength(PersonHomepageInfo person) {
        // Nothing changes when base info is null; a base type of 1 hides the whole strength
        // section.
        if (person.getBaseInfo() != null) {
            if (person.getBaseInfo().getType() == 1) {
                personalStrengthView.setVisibility(View.GONE);
            } else {
                if (personId == AppConfig.loginState) {
                    personalStrengthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_homepage_icon_more, 0);
                    personalStrengthEmptyTips.setText(R.string.wc_homepage_personal_strength_empty_tips_for_self);
                } else {
                    personalStrengthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    personalStrengthEmptyTips.setText(R.string.wc_homepage_personal_strength_empty_tips_for_other);
                }
                personalStrengthView.setVisibility(View.VISIBLE);
                // The shuffled palette is created once per activity and kept, so label colors stay
                // the same across reloads; the index restarts at 0 on every render.
                if (labelColors == null)
                    labelColors = UserLabel.shuffledColors();
                labelColorIndex = 0;
                personalStrengthFlow.removeAllViews();
                List<String> personalStrengthList = person.getPersonalStrengthList();
                if (personalStrengthList != null && personalStrengthList.size() != 0) {
                    personalStrengthEmptyTips.setVisibility(View.GONE);
                    for (String strengthItem : personalStrengthList) {
                        View label = LayoutInflater.from(context).inflate(R.layout.personal_homepage_labels_item, null);
                        TextView labelView = label.findViewById(R.id.tvLabelText);
                        labelView.setText(strengthItem);
                        labelView.getBackground().setColorFilter(labelColors.get(labelColorIndex), PorterDuff.Mode.SRC_IN);
                        labelColorIndex++;
                        // Colors repeat cyclically; with five colors, seven labels use indices 0,
                        // 1, 2, 3, 4, 0, 1.
                        labelColorIndex = labelColorIndex % labelColors.size();
                        // Width and height of -2 are WRAP_CONTENT, so each label is sized to its
                        // text.
                        personalStrengthFlow.addView(label, new ViewGroup.MarginLayoutParams(-2, -2));
                    }
                    personalStrengthFlow.setVisibility(View.VISIBLE);
                } else {
                    personalStrengthEmptyTips.setVisibility(View.VISIBLE);
                    personalStrengthFlow.setVisibility(View.GONE);
                }
            }
        }
    }

    final void showEvaluation(double averageScore, List<EvaluationLabel> evaluationList) {
        if (personId == AppConfig.loginState) {
            evaluationEmptyTips.setText(R.string.wc_homepage_evaluation_empty_tips_for_self);
        } else {
            evaluationEmptyTips.setText(R.string.wc_homepage_evaluation_empty_tips_for_other);
        }
        // The star value is the whole part plus a half star when the first decimal digit is 2 or
        // more; e.g. 3.6 gives 3.5, 3.5 gives 3.5, and 3.1 or 3.0 gives 3. The raw score is still
        // shown as text next to it.
        float ratingValue = ((int) (averageScore * 10)) % 10 > 1 ? (int) averageScore + 0.5f : (int) averageScore;
        evaluationRating.setRating(ratingValue);
        evaluationValueView.setText("" + averageScore);
        evaluationFlow.removeAllViews();
        if (evaluationList != null && evaluationList.size() != 0) {
            evaluationEmptyTips.setVisibility(View.GONE);
            for (EvaluationLabel evaluationItem : evaluationList) {
                View label = LayoutInflater.from(context).inflate(R.layout.evaluation_label_item, null);
                TextView labelView = label.findViewById(R.id.tvLabelText);
                String evaluationItemCount = "";
                // A zero count shows only the name; counts above 999 are capped as "999+", so 1500
                // shows "name 999+".
                if (evaluationItem.getCount() > 0) {
                    evaluationItemCount = evaluationItem.getCount() > 999 ? "999+" : "" + evaluationItem.getCount();
                }
                labelView.setText(evaluationItem.getName() + " " + evaluationItemCount);
                evaluationFlow.addView(label, new ViewGroup.MarginLayoutParams(-2, -2));
            }
            evaluationFlow.setVisibility(View.VISIBLE);
        } else {
            evaluationEmptyTips.setVisibility(View.VISIBLE);
            evaluationFlow.setVisibility(View.GONE);
        }
    }

    /**
     * 请求：动态发布权限查询
     */
    final void queryDynamicAuthority() {
        // The authority type is set to the logged-in member id, and the reply goes to the
        // more-icon listener pair.
        DynamicAuthorityQuery.Params.Builder builder = DynamicAuthorityQuery.Params.newBuilder();
        builder.setAuthorityType(AppConfig.loginState);
        DynamicAuthorityQuery.Params request = builder.build();
        ConfiguredByteRequest queryMoreRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicAuthorityQuery"),
                new PersonalHomepageMoreIconListener(this), new PersonalHomepageMoreIconErrorListener(this), null);
        AppLogger.info(request.toString());
        queryMoreRequest.setBody(request.toByteArray());
        queryMoreRequest.setTag(this);
        requestQueue.add(queryMoreRequest);
    }

    /**
     * Merges dynamics still being published locally by the logged-in user into the grid; entries
     * without images are skipped because the first image path becomes the cover.
     */
    final void refreshDynamics() {
        //加入本地尚在发布中的动态
        List<DynamicInfo> localDynamic = DynamicReleaseManager.getInstance().getDynamicInfos();
        for (DynamicInfo item : localDynamic) {
            if (item.userId != AppConfig.loginState) continue;
            ArrayList<DynamicImage> dynamicImages = item.images;
            if (dynamicImages == null || dynamicImages.size() == 0) continue;
            DynamicItem dynamicItem = new DynamicItem(item.dynamicId, dynamicImages.get(0).path, dynamicImages.size(), 0);
            // New entries go to the front so publishing items appear before loaded ones; contains,
            // which compares dynamicId, keeps an item from being inserted twice on repeated calls.
            if (dynamicItems.size() == 0) {
                dynamicItems.add(dynamicItem);
            } else {
                if (!dynamicItems.contains(dynamicItem))
                    dynamicItems.add(0, dynamicItem);
            }
        }
        // The grid is only made visible here, never hidden, so an empty list leaves the current
        // empty or failure views untouched.
        if (dynamicItems.size() > 0) {
            dynamicView.setVisibility(View.VISIBLE);
            dynamicGrid.setVisibility(View.VISIBLE);
            dynamicEmptyTipsView.setVisibility(View.GONE);
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * 请求：动态列表查询
     */
    final void queryDynamics() {
        // URL and body come from dynamicQuery, so any paging state the response listener keeps in
        // it carries over to the next call.
        ConfiguredByteRequest queryRequest = new ConfiguredByteRequest(Request.Method.POST, this.dynamicQuery.getUrl(),
                new HomepageResponseListener(this), new HomepageErrorListener(this), null);
        queryRequest.setBody(this.dynamicQuery.getBody());
        queryRequest.setTag(this);
        requestQueue.add(queryRequest);
    }

    final void showDynamicLoadFailed() {
        // Enabling pull from the end and completing the current refresh lets the user retry by
        // pulling up; the failure text replaces the grid only when nothing has been loaded yet.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshLayout.onRefreshComplete();
        dynamicView.setVisibility(View.VISIBLE);
        if (dynamicItems.size() == 0) {
            dynamicEmptyTipsView.setText(R.string.wc_homepage_dynamic_load_fail);
            dynamicEmptyTipsView.setVisibility(View.VISIBLE);
            dynamicGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 请求：添加朋友
     */
    private void addFriend() {
        // The overlay is shown before sending; hiding it is left to the friend request listeners.
        loadingView.setVisibility(View.VISIBLE);
        AddFriendRequest.Builder builder = AddFriendRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState).setFriendId(personId);
        AddFriendRequest request = builder.build();
        ConfiguredByteRequest addFriend = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("FriendIncrease"),
                new FriendRequestResponseListener(this), new FriendRequestErrorListener(this), null);
        AppLogger.info(request.toString());
        addFriend.setBody(request.toByteArray());
        addFriend.setTag(this);
        requestQueue.add(addFriend);
    }

    final void showTip(String tip) {
        // One dialog is created lazily and reused, so repeated tips only swap the message;
        // onDestroy dismisses it if still showing.
        if (tipDialog == null) {
            tipDialog = new CommonDialog(this).setRightButton(R.string.wc_i_know, null);
            tipDialog.setCanceledOnTouchOutside(true);
        }
        tipDialog.setMessage(tip);
        tipDialog.show();
    }

    /**
     * 开始视频通话前的权限判断
     */
    private void startVideoCall() {
        // A stored gender of 1 goes straight to the camera permission; any other value, including
        // a missing one, first checks VIP state.
        int gender = PreferenceUtils.getInt(context, PrefKeys.genderKey);
        if (gender == 1) {
            requestCameraPermission(videoCallAction);
        } else {
            checkVipState();
        }
    }

    /**
     * 请求：VIP状态查询
     */
    private void checkVipState() {
        loadingView.setVisibility(View.VISIBLE);
        VipStateRequest.Builder builder = VipStateRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        VipStateRequest request = builder.build();
        ConfiguredByteRequest vipStateRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("VIPStateCheck"),
                new PersonalHomepageCallCheckListener(this), new PersonalHomepageCallCheckErrorListener(this), null);
        AppLogger.info(request.toString());
        vipStateRequest.setBody(request.toByteArray());
        vipStateRequest.setTag(this);
        requestQueue.add(vipStateRequest);
    }

    final void showOpenVipDialog() {
        // The right button runs OpenVipClickListener with this activity; cancel just closes the
        // dialog.
        CommonDialog dialog = new CommonDialog(context)
                .setMessage(R.string.wc_openvip_call)
                .setLeftButton(R.string.wc_cancel, null)
                .setRightButton(R.string.wc_immediately_opened, new OpenVipClickListener(this));
        dialog.show();
    }

    @SuppressLint("CheckResult")
    final void requestCameraPermission(String action) {
        // The permission result is handled by a subscriber that gets the action key, so the same
        // request serves both the release and video call flows.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionResultHandler(this, action));
    }

    @SuppressLint("CheckResult")
    final void requestRecordPermission() {
        // Audio permission is requested separately from the camera permission and handled by its
        // own subscriber.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new AudioPermissionResultHandler(this));
    }

    /**
     * 动态适配器
     */
    class DynamicAdapter extends BaseAdapter {
        private List<DynamicItem> items;
        private LayoutInflater inflater;

        public DynamicAdapter(List<DynamicItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because items have no stable numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their holder from the view tag, so bind must reset every view it
            // touches, including the mask, the animation and the state icon.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.createView(parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        private class ViewHolder {
            ImageView coverView;
            ImageView stateView;
            TextView countView;
            View maskView;
            ImageView loadingView;

            public View createView(ViewGroup parent) {
                View view = inflater.inflate(R.layout.homepage_dynamic_item, parent, false);
                coverView = view.findViewById(R.id.ivCover);
                // Forcing the cover to the computed cell size keeps every cell square whatever the
                // image size.
                coverView.getLayoutParams().width = dynamicItemSize;
                coverView.getLayoutParams().height = dynamicItemSize;
                stateView = view.findViewById(R.id.ivDynamicState);
                countView = view.findViewById(R.id.tvImageCount);
                maskView = view.findViewById(R.id.vMaskLayer);
                loadingView = view.findViewById(R.id.ivLoading);
                return view;
            }

            public void bind(int position) {
                DynamicItem item = items.get(position);
                // A publishing item (state 0) gets the mask and a running frame animation; any
                // other state hides the mask and stops the animation left over from a recycled
                // row.
                if (item.state == 0) {
                    maskView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) loadingView.getBackground()).start();
                } else {
                    maskView.setVisibility(View.GONE);
                    ((AnimationDrawable) loadingView.getBackground()).stop();
                }
                // coverUrl may be a local file path for items added by refreshDynamics or a remote
                // URL; the same placeholder covers loading and errors.
                Glide.with(context)
                        .load(item.coverUrl)
                        .asBitmap()
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.photo_bg)
                        .error(R.drawable.photo_bg)
                        .into(coverView);
                // Only states 1 and 3 have a badge; 0 and any other value get the translucent
                // image so a recycled badge is cleared.
                switch (item.state) {
                    case 1:
                        stateView.setImageResource(R.drawable.personal_homepage_icon_audit);
                        break;
                    case 3:
                        stateView.setImageResource(R.drawable.personal_homepage_icon_oneself);
                        break;
                    default:
                        stateView.setImageResource(R.drawable.common_translucent);
                }
                // The image count appears only when a dynamic has more than one image.
                countView.setText(item.imageCount > 1 ? "" + item.imageCount : "");
            }
        }
    }

    /**
     * Grid entry kept in dynamicItems; the single-argument constructor builds a probe used only
     * for lookup and removal by id.
     */
    class DynamicItem {
        /**
         * 动态Id，以此判断重复动态
         */
        public String dynamicId;
        /**
         * 动态封面URL
         */
        public String coverUrl;
        /**
         * 此动态下包含的图片的数量
         */
        public int imageCount;
        /**
         * 状态
         * 0 发布中
         * 1 审核中
         * 3 自己可见
         */
        public int state;

        public DynamicItem(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public DynamicItem(String dynamicId, String coverUrl, int imageCount, int state) {
            this.dynamicId = dynamicId;
            this.coverUrl = coverUrl;
            this.imageCount = imageCount;
            this.state = state;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses only dynamicId and needs a non-empty id on this side, so an item with
            // an empty id matches nothing, not even itself, and cannot be found by indexOf,
            // contains or remove.
            return obj instanceof DynamicItem
                    && StringUtils.isNotEmpty(dynamicId)
                    && dynamicId.equals(((DynamicItem) obj).dynamicId);
        }
    }
}
