/*
 * Shows one dynamic post in detail. onCreate reads the post id, the author id and the source value
 * from the intent, then, with a network, posts a protobuf DynamicQuery and keeps the scroll view
 * hidden until bindDynamic fills and shows it. Praise, unpraise, delete, share and share-success
 * actions each build a protobuf query, POST it through the shared Volley queue tagged for
 * cancellation, and pass the reply to listener objects built with this activity. Back presses
 * close the big-image viewer first, and only then return the deleted or name-changed flags to the
 * caller.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.actions.BrowsePagerAdapter;
import com.ixdarix.whenchat.activity.mine.invite.ShareDialog;
import com.ixdarix.whenchat.activity.mine.invite.ShareSuccessDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.account.AppWordConfig;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.NetworkUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.CustomViewPager;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;
import com.ixdarix.whenchat.view.viewpagerindicator.CirclePageIndicator;

import commonproto.ShareSuccess;
import dynamicproto.DynamicDetailProto.DynamicInfo;
import dynamicproto.DynamicDetailProto.PraiseUser;
import dynamicproto.DynamicPraiseDecrease;
import dynamicproto.DynamicPraiseIncrease;
import dynamicproto.DynamicShare;
import proto.DynamicDeleteProtos.DeleteRequest;
import proto.DynamicQueryProtos.DynamicQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页
 */

public class DynamicDetailActivity extends BaseActivity {

    /**
     * Extra names read in onCreate; KEY_NOTICE_DELETE is never read here and is only written into
     * the result intent by onBackPressed.
     */
    public static final String KEY_DYNAMIC_ID = "dynamicId";
    public static final String KEY_MEMBER_ID = "memberId";
    public static final String KEY_FROM = "from";
    public static final String KEY_NOTICE_DELETE = "noticeDelete";

    // 来源
    int from = -1;

    // 动态id、用户id
    private String dynamicId;
    /**
     * Author's member id from the intent, 0 when the extra is missing; compared with
     * AppConfig.loginState for isSelf and reused to re-read the remark name in onActivityResult.
     */
    private int memberId;
    /**
     * Decides the delete-versus-letter icon, whether the review status label can appear, whether
     * name and avatar get click listeners, and which result onBackPressed returns.
     */
    boolean isSelf = false;
    // 当前用户的点赞信息
    PraiseUser selfPraiseUser;

    /**
     * Stays null until showShareDialog runs; after that it receives every forwarded activity
     * result and is released in onDestroy.
     */
    private UMShareAPI shareApi;
    /**
     * Shared queue from RequestManager; each request method adds to it, and onDestroy cancels by
     * tag through it.
     */
    private RequestQueue requestQueue;

    // 返回
    private ImageView backView;
    // 根布局
    ScrollView scrollView;
    // 内容
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView contentSwitchView;
    private RelativeLayout imageLayout;
    private CustomViewPager imagePager;
    private CirclePageIndicator imageIndicator;
    // 位置
    private TextView locationView;
    // 审核状态、点赞、私信、分享
    private TextView stateView;
    ImageView praiseIcon;
    TextView praiseCountView;
    private ImageView letterIcon;
    private ImageView shareIcon;

    // 点赞列表
    RecyclerView praiseList;
    /**
     * Replaced on every bindDynamic call and null before the first one, so code using it must run
     * after a bind.
     */
    PraiseAdapter praiseAdapter;
    // 分割线
    private View dividerView;
    // 被删除后的状态
    TextView deleteEmptyView;
    // 加载失败
    TextView failEmptyView;

    // 大图浏览
    FrameLayout bigImageLayout;
    /**
     * Pager inside bigImageLayout; showBigImages gives it a fresh scale-type adapter each time the
     * viewer opens.
     */
    private CustomViewPager bigImagePager;
    private CirclePageIndicator bigImageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before initViews looks up views, and the
        // intent must be read before initViews because the letter icon depends on isSelf.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);

        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        Intent intent = getIntent();
        this.dynamicId = intent.getStringExtra(KEY_DYNAMIC_ID);
        // A missing member id becomes 0, so isSelf is true only if AppConfig.loginState is also 0.
        this.memberId = intent.getIntExtra(KEY_MEMBER_ID, 0);
        this.from = intent.getIntExtra(KEY_FROM, -1);
        isSelf = (memberId == AppConfig.loginState);
        initViews();

        // Both branches hide the content; it stays hidden until bindDynamic makes it visible, and
        // without a network only the fail view is shown so a tap can retry.
        if (NetworkUtils.isNetworkAvailable(context)) {
            scrollView.setVisibility(View.GONE);
            requestDynamicDetail();
        } else {
            scrollView.setVisibility(View.GONE);
            failEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_dynamic_detail_back);
        // The activity itself handles clicks for the back view and the fail view; onClick tells
        // them apart by view id.
        backView.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv_dynamic_detail);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_timestamp);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentSwitchView = (TextView) findViewById(R.id.tv_content_switch);
        imageLayout = (RelativeLayout) findViewById(R.id.layout_image);
        imagePager = (CustomViewPager) findViewById(R.id.vp_images);
        imageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_current);
        locationView = (TextView) findViewById(R.id.tv_location);
        stateView = (TextView) findViewById(R.id.tv_state);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise);
        letterIcon = (ImageView) findViewById(R.id.iv_letter);
        // Own posts show the delete drawable in the letter slot; the listener set in bindDynamic
        // is the same class either way.
        if (this.isSelf) {
            letterIcon.setImageResource(R.drawable.dynamic_browse_list_item_delete_bg);
        } else {
            letterIcon.setImageResource(R.drawable.dynamic_browse_list_item_letter_bg);
        }
        shareIcon = (ImageView) findViewById(R.id.iv_share);

        praiseList = (RecyclerView) findViewById(R.id.rv_praise_list);

        bigImageLayout = (FrameLayout) findViewById(R.id.frame_bigImage);
        // The viewer starts hidden; onBackPressed checks this visibility to decide whether a back
        // press only closes the viewer.
        bigImageLayout.setVisibility(View.GONE);
        bigImagePager = (CustomViewPager) findViewById(R.id.vp_big_images);
        bigImageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_big_current);

        dividerView = findViewById(R.id.v_divider);
        // Hidden here and not shown again anywhere in this activity.
        dividerView.setVisibility(View.GONE);
        deleteEmptyView = (TextView) findViewById(R.id.tv_delete_empty);
        failEmptyView = (TextView) findViewById(R.id.tv_fail_empty);
        // Tapping the fail view sends the detail request again when a network is available, see
        // onClick.
        failEmptyView.setOnClickListener(this);

        // Built once from the logged-in member id and the avatar stored in preferences, so a later
        // change to that preference does not show up until the activity is recreated.
        PraiseUser.Builder builder = PraiseUser.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        builder.setAvatarUrl(PreferenceUtils.getString(context, PrefKeys.iconImage1Key));
        selfPraiseUser = builder.build();
    }

    /**
     * 绑定动态信息
     */
    void bindDynamic(DynamicInfo dynamic, List<PraiseUser> praiseUserList) {
        // The only place that reveals the content view after onCreate hid it.
        scrollView.setVisibility(View.VISIBLE);

        FriendDatabase friendDatabase = FriendDatabase.getInstance(context);
        // A non-empty remark name from the friend database wins over the server nickname.
        String remarkName = friendDatabase.getRemarkName(dynamic.getMemberId());
        if (!TextUtils.isEmpty(remarkName)) {
            nameView.setText(remarkName);
        } else {
            nameView.setText(dynamic.getNickName());
        }
        // The same drawable serves as placeholder and error image, so a failed or empty avatar URL
        // still shows the default head, cropped round.
        requestManager.load(dynamic.getIconImage())
                .asBitmap().centerCrop().dontAnimate()
                .placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg)
                .into(new RoundedBitmapImageViewTarget(avatarView));
        // For one's own post, name and avatar keep no click listeners at all.
        if (!isSelf) {
            nameView.setOnClickListener(new DetailAvatarClickListener(this, dynamic));
            avatarView.setOnClickListener(new PersonHomepageClickListener(this, dynamic));
        }
        // 发表时间
        String createTime = DateUtils.formatTime(context, DateUtils.DATE_FORMAT, dynamic.getCreateTime(), System.currentTimeMillis());
        // The text is computed once against the current time when binding and is not refreshed
        // while the page stays open.
        timeView.setText(createTime);

        // 文字内容
        String content = dynamic.getContent();
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // Unlimited lines and no ellipsis show the whole text; contentSwitchView is not
            // touched here.
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
            contentView.setText(dynamic.getContent());
        }

        // 图片区
        List<String> contentImages = new ArrayList<>();
        // Up to three images, in order, with empty fields skipped; for example image1 and image3
        // set with image2 empty gives a two-item list, so the indicator is shown.
        if (!TextUtils.isEmpty(dynamic.getImage1())) {
            contentImages.add(dynamic.getImage1());
        }
        if (!TextUtils.isEmpty(dynamic.getImage2())) {
            contentImages.add(dynamic.getImage2());
        }
        if (!TextUtils.isEmpty(dynamic.getImage3())) {
            contentImages.add(dynamic.getImage3());
        }
        if (!contentImages.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
            BrowsePagerAdapter adapter = new BrowsePagerAdapter(context, contentImages, BrowsePagerAdapter.TYPE_DEFAULT, requestManager);
            adapter.setItemClickListener(new ImageItemClickListener(this));

            // The pager height follows the first image only; a result of 0 or less falls back to
            // MATCH_PARENT.
            int height = adapter.calcImageHeight(contentImages.get(0));
            if (height <= 0) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imagePager.getLayoutParams();
            params.height = height;
            imagePager.setLayoutParams(params);

            // Two off-screen pages on each side means all of at most three images stay loaded once
            // built.
            imagePager.setOffscreenPageLimit(2);
            imagePager.setAdapter(adapter);
            imageIndicator.setViewPager(imagePager);
            imagePager.setCurrentItem(0);
            // A single image hides the page dots.
            if (contentImages.size() < 2) {
                imageIndicator.setVisibility(View.GONE);
            } else {
                imageIndicator.setVisibility(View.VISIBLE);
            }

        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // 位置
        String location = dynamic.getLocation();
        if (TextUtils.isEmpty(location)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(location);
        }

        // 是否是自己
        if (isSelf) {
            stateView.setVisibility(View.VISIBLE);
            // Status 1 shows the checking label with its icon, status 3 the oneself label, and any
            // other value hides the label; for other people's posts the label's visibility is left
            // as the layout set it.
            switch (dynamic.getStatus()) {
                case 1:
                    Drawable checkingDrawable = ContextCompat.getDrawable(context, R.drawable.dynamic_in_review);
                    stateView.setCompoundDrawablesWithIntrinsicBounds(checkingDrawable, null, null, null);
                    stateView.setText(R.string.wc_dynamic_detail_state_checking);
                    break;
                case 3:
                    Drawable oneselfDrawable = ContextCompat.getDrawable(context, R.drawable.dynamic_review_oneself);
                    stateView.setCompoundDrawablesWithIntrinsicBounds(oneselfDrawable, null, null, null);
                    stateView.setText(R.string.wc_dynamic_detail_state_oneself);
                    break;
                default:
                    stateView.setVisibility(View.GONE);
                    break;
            }
        }

        // 点赞状态
        if (dynamic.getPraised() == 1) {
            // Only the value 1 counts as praised; any other value shows the unselected icon. The
            // selected state is kept in step with the image so the icon's state can be read later.
            praiseIcon.setSelected(true);
            praiseIcon.setImageResource(R.drawable.dynamic_good_s);
        } else {
            praiseIcon.setSelected(false);
            praiseIcon.setImageResource(R.drawable.dynamic_good_n);
        }
        int praiseCount = dynamic.getPraiseCount();
        // The count goes through updatePraiseCount so the shown text and the tag follow the same
        // rules as later updates.
        updatePraiseCount(praiseCount);
        // The click listener and the adapter below get the same list object, so changes made
        // through one are seen by the other once it is notified.
        praiseIcon.setOnClickListener(new PraiseClickListener(this, praiseUserList));

        //私信、分享
        letterIcon.setOnClickListener(new NoticePersonClickListener(this, dynamic));
        // The letter icon's listener gets the full dynamic and is set whatever isSelf is; the
        // share listener likewise gets the dynamic.
        shareIcon.setOnClickListener(new ShareClickListener(this, dynamic));

        // 点赞列表
        praiseAdapter = new PraiseAdapter(context, praiseUserList);
        // Eight avatars per row.
        praiseList.setLayoutManager(new GridLayoutManager(context, 8));
        praiseList.setAdapter(praiseAdapter);
        // Visibility follows the server praise count, not the list size, so a positive count with
        // an empty list still shows the empty grid.
        if (praiseCount > 0) {
            praiseList.setVisibility(View.VISIBLE);
        } else {
            praiseList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view and the fail view register this activity as their listener.
        switch (v.getId()) {
            case R.id.iv_dynamic_detail_back:
                onBackPressed();
                break;
            case R.id.tv_fail_empty:
                // Without a network the tap does nothing. With one, the view is disabled to stop
                // repeated taps and EnableButtonRunnable is posted to run 5000 ms later.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    requestDynamicDetail();
                    failEmptyView.setEnabled(false);
                    failEmptyView.postDelayed(new EnableButtonRunnable(this), 5000L);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the big-image viewer is open, a back press only closes it and never finishes the
        // activity or sets a result.
        if (bigImageLayout.getVisibility() == View.VISIBLE) {
            bigImageLayout.setVisibility(View.GONE);
        } else {
            // A visible delete view marks the dynamic as deleted. The user's own page reports it
            // with KEY_NOTICE_DELETE when from is 0, another user's page reports it with
            // EXTRA_DELETED when from is 1, and other from values return no result.
            if (isSelf && deleteEmptyView.getVisibility() == View.VISIBLE) {
                if (this.from == 0) {
                    Intent intent = getIntent();
                    intent.putExtra(KEY_NOTICE_DELETE, true);
                    setResult(RESULT_OK, intent);
                }
            } else if (deleteEmptyView.getVisibility() == View.VISIBLE && this.from == 1) {
                Intent intent = getIntent();
                intent.putExtra(DynamicListActivity.EXTRA_DELETED, true);
                setResult(RESULT_OK, intent);
            }
            // Any result set above must be in place before finishing, which is why setResult runs
            // first.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API before this activity's own handling, whatever
        // the request code.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // REQUEST_NAME_CHANGED is the only request code handled here. When the remark
                    // name changed, the name is re-read from the friend database and the flag is
                    // passed on to the caller. An empty remark keeps the current text rather than
                    // falling back to the nickname.
                    case DynamicListActivity.REQUEST_NAME_CHANGED:
                        boolean nameChanged = data.getBooleanExtra(DynamicListActivity.EXTRA_NAME_CHANGED, false);
                        if (nameChanged) {
                            FriendDatabase friendDatabase = FriendDatabase.getInstance(context);
                            String remarkName = friendDatabase.getRemarkName(memberId);
                            if (!TextUtils.isEmpty(remarkName)) {
                                nameView.setText(remarkName);
                            }
                            Intent intent = getIntent();
                            intent.putExtra(DynamicListActivity.EXTRA_NAME_CHANGED, true);
                            setResult(RESULT_OK, intent);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the share API only if showShareDialog created it.
        if (shareApi != null) {
            shareApi.release();
        }
        if (requestQueue != null) {
            // Cancels requests tagged with this activity, which requestDynamicDetail,
            // increasePraise, decreasePraise, deleteDynamic and reportShare all set.
            requestQueue.cancelAll(this);
        }
        super.onDestroy();
    }

    /**
     * 更新点赞数
     */
    void updatePraiseCount(int count) {
        // The tag always holds the exact count even when hidden or capped; for example 12000 shows
        // "9999+" with tag 12000, and 0 hides the view with tag 0.
        if (count == 0) {
            praiseCountView.setVisibility(View.GONE);
            praiseCountView.setTag(count);
        } else if (count > 9999) {
            praiseCountView.setText("9999+");
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setTag(count);
        } else {
            praiseCountView.setText(String.valueOf(count));
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setTag(count);
        }
    }

    private void requestDynamicDetail() {
        // With no dynamic id nothing is sent, so the content stays hidden and the fail view keeps
        // its current state.
        if (TextUtils.isEmpty(this.dynamicId)) {
            return;
        }
        DynamicQuery.Builder builder = DynamicQuery.newBuilder();
        builder.setDynamicId(dynamicId);
        builder.setMemberId(AppConfig.loginState);
        DynamicQuery request = builder.build();

        // POSTs the protobuf bytes to the DynamicQuery endpoint; the response and error listeners
        // get this activity to update the views.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicQuery"),
                new Request105ResponseListener(this), new Request105ErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        // The tag lets onDestroy cancel this request if it is still pending.
        byteRequest.setTag(this);
        requestQueue.add(byteRequest);
    }

    // 图片浏览器
    void showBigImages(List<String> imageList, int currentItem) {
        // A null or empty list leaves the viewer closed.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }
        bigImageLayout.setVisibility(View.VISIBLE);
        bigImagePager.setOffscreenPageLimit(2);
        BrowsePagerAdapter adapter = new BrowsePagerAdapter(context, imageList, BrowsePagerAdapter.TYPE_SCALE, requestManager);
        adapter.setItemClickListener(new DetailHideListener(this));
        bigImagePager.setAdapter(adapter);
        bigImageIndicator.setViewPager(bigImagePager);
        // The index is clamped after the adapter is set; with three images, 5 becomes 2 and -1
        // becomes 0.
        if (currentItem > imageList.size() - 1) {
            currentItem = imageList.size() - 1;
        }
        if (currentItem < 0) {
            currentItem = 0;
        }
        bigImagePager.setCurrentItem(currentItem);
        // The page dots appear only for two or more images, as in the inline pager.
        if (imageList.size() < 2) {
            bigImageIndicator.setVisibility(View.GONE);
        } else {
            bigImageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each cell shows one praising user's avatar, loaded rounded with the default head as
     * placeholder and error image.
     */
    class PraiseAdapter extends BaseRecyclerAdapter<PraiseUser, RecyclerViewHolder> {

        public PraiseAdapter(Context context, List<PraiseUser> datas) {
            super(R.layout.dynamic_detail_praise_list_item, datas);
            // Keeps the context on the base adapter's field, set after the super call.
            this.mContext = context;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, PraiseUser item) {
            requestManager.load(item.getAvatarUrl())
                    .asBitmap().dontAnimate()
                    .placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg).centerCrop()
                    .into(new RoundedBitmapImageViewTarget((ImageView) holder.getView(R.id.iv_praise_avatar)));
        }
    }

    /**
     * Sends the logged-in member id and the dynamic id; the shown count and icon are changed by
     * the listeners, not here. Nothing is sent without a dynamic id.
     */
    final void increasePraise() {
        if (TextUtils.isEmpty(this.dynamicId)) {
            return;
        }
        DynamicPraiseIncrease.Query.Builder builder = DynamicPraiseIncrease.Query.newBuilder();
        builder.setMemberID(AppConfig.loginState);
        builder.setDynamicID(dynamicId);
        DynamicPraiseIncrease.Query request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicPraiseIncrease"),
                new DetailPraiseIncreaseResponseListener(this), new DetailPraiseIncreaseErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(this);
        requestQueue.add(byteRequest);
    }

    /**
     * Mirror of increasePraise against the DynamicPraiseDecrease endpoint, with its own listener
     * pair.
     */
    final void decreasePraise() {
        if (TextUtils.isEmpty(this.dynamicId)) {
            return;
        }
        DynamicPraiseDecrease.Query.Builder builder = DynamicPraiseDecrease.Query.newBuilder();
        builder.setMemberID(AppConfig.loginState);
        builder.setDynamicID(dynamicId);
        DynamicPraiseDecrease.Query request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicPraiseDecrease"),
                new DetailPraiseDecreaseResponseListener(this), new DetailPraiseDecreaseErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(this);
        requestQueue.add(byteRequest);
    }

    /**
     * Only the dynamic id is sent, with no member id; the reply goes to Request101ResponseListener
     * or Request101ErrorListener.
     */
    final void deleteDynamic() {
        if (TextUtils.isEmpty(this.dynamicId)) {
            return;
        }
        DeleteRequest.Builder builder = DeleteRequest.newBuilder();
        builder.setDynamicId(dynamicId);
        DeleteRequest request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicDelete"),
                new Request101ResponseListener(this), new Request101ErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(this);
        requestQueue.add(byteRequest);
    }

    /**
     * 删除确认对话框
     */
    final void showDeleteDialog() {
        // The confirm button runs DeleteClickListener, while the cancel button and a touch outside
        // only close the dialog.
        CommonDialog dialog = new CommonDialog(context)
                .setMessage(R.string.wc_dynamic_detail_delete_dialog_title)
                .setCancelButton()
                .setRightButton(R.string.wc_dynamic_detail_delete_dialog_btn_confirm, new DeleteClickListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 展示分享
     */
    final void showShareDialog() {
        // A new share API instance is taken on each call and stored, replacing any earlier one, so
        // onActivityResult and onDestroy use the latest.
        shareApi = UMShareAPI.get(context);
        ShareDialog dialog = new ShareDialog(context, shareApi);
        dialog.setShareListener(new ShareResultListener(this));
        // Without a word config the dialog is still shown, but no title, description, link or
        // image is set.
        AppWordConfig wordConfig = WordConfigRequest.getWordConfig(context, 4, false);
        if (wordConfig != null) {
            dialog.setShareTitle(wordConfig.title);
            dialog.setShareDescription(wordConfig.description);
            // Appends the dynamic id and the logged-in member id as query parameters; a link value
            // L, id abc and member 42 give L?DynamicID=abc&ID=42.
            dialog.setShareUrl(wordConfig.linkUrl + "?DynamicID=" + this.dynamicId + "&ID=" + AppConfig.loginState);
            dialog.setShareImageUrl(wordConfig.imageUrl);
        }
        dialog.show();
    }

    /**
     * Sends the dynamic id and the logged-in member id to DynamicShare; does nothing without a
     * dynamic id.
     */
    final void reportShare() {
        if (TextUtils.isEmpty(this.dynamicId)) {
            return;
        }
        DynamicShare.Query.Builder builder = DynamicShare.Query.newBuilder();
        builder.setDynamicID(this.dynamicId);
        builder.setMemberID(AppConfig.loginState);
        DynamicShare.Query request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicShare"),
                new Request106ResponseListener(this), new Request106ErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(this);
        requestQueue.add(byteRequest);
    }

    /**
     * 上报好友分享成功结果
     */
    final void reportShareSuccess() {
        // Unlike the other requests, it sends only the member id and has no dynamic id guard, so
        // it is sent even when the id is empty.
        ShareSuccess.Query.Builder builder = ShareSuccess.Query.newBuilder();
        builder.setMemberID(AppConfig.loginState);
        ShareSuccess.Query request = builder.build();

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("ShareSuccess"),
                new Request159ResponseListener(this), new Request159ErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        byteRequest.setTag(context);
        requestQueue.add(byteRequest);
    }

    /**
     * 展示提示
     */
    void showTipDialog(String msg) {
        // A null or empty message shows no dialog.
        if (!TextUtils.isEmpty(msg)) {
            ShareSuccessDialog dialog = new ShareSuccessDialog(context);
            dialog.setRewardsInfo(msg);
            dialog.show();
        }
    }

    /**
     * 点赞缩放动画
     */
    void playPraiseAnimation(ImageView praiseView, boolean isPraised) {
        // Both steps scale around the view centre for 120 ms, and fill-after keeps the final scale
        // after the step ends.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(120);
        scaleAnimation1.setFillAfter(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(120);
        scaleAnimation2.setFillAfter(true);
        // Only one step is added: praised shrinks from 1.1 to 0.9, otherwise it grows from 0.9 to
        // 1.1. Passing false keeps each step's own interpolator.
        AnimationSet set = new AnimationSet(false);
        if (isPraised) {
            set.addAnimation(scaleAnimation1);
        } else {
            set.addAnimation(scaleAnimation2);
        }
        praiseView.startAnimation(set);
        // The listener gets the view and the praised flag, so it can act when the scale step
        // starts, repeats or ends.
        set.setAnimationListener(new PraiseAnimationListener(this, praiseView, isPraised));
    }

}
