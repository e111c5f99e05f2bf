/*
 * Binds each feed entry to a list row: a display name taken from a friend remark map, a rounded
 * avatar, a relative time, collapsible text, an image pager, a location and a praise counter. It
 * also attaches a listener object to each control, and those listeners call back into the adapter.
 * The listeners use the adapter's package-visible context and helper methods, which build protobuf
 * queries and add them to the shared request queue with the context as the tag. Praise is
 * optimistic: the icon, its animation and the count all change before the server answers. Sharing
 * runs from the dialog to the share result callback, which reports the share and then a share
 * success, and the success reply may open a rewards dialog.
 */
package com.ixdarix.whenchat.activity.dynamic.browse.actions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.RequestManager;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.invite.ShareDialog;
import com.ixdarix.whenchat.activity.mine.invite.ShareSuccessDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.account.AppWordConfig;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CustomViewPager;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;
import com.ixdarix.whenchat.view.viewpagerindicator.CirclePageIndicator;

import commonproto.ShareSuccess;
import dynamicproto.DynamicBrowse;
import dynamicproto.DynamicPraiseDecrease;
import dynamicproto.DynamicPraiseIncrease;
import dynamicproto.DynamicShare;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：动态信息浏览适配器
 */
public class DynamicBrowseAdapter extends BaseRecyclerAdapter <DynamicBrowse.DynamicInfo, RecyclerViewHolder> {
    /**
     * Package-visible so the listener classes can start activities with it, show toasts with it
     * and tag requests with it.
     */
    Context context;
    private RequestManager imageLoader;
    private RequestQueue requestQueue;
    /**
     * Optional. While it is null, pagers are built without an image click listener.
     */
    private BrowsePagerAdapter.OnImageClickListener pagerListener;
    private UMShareAPI shareApi;
    /**
     * Maps a person ID to that friend's remark name. Rows prefer the remark name over the
     * nickname.
     */
    private Map<Integer, String > remarks;

    /**
     * The remark map is loaded once here and reused for every row until reloadData is called.
     */
    public DynamicBrowseAdapter(Context context, List <DynamicBrowse.DynamicInfo> data, RequestQueue requestQueue, RequestManager imageLoader, UMShareAPI shareApi) {
        super(R.layout.dynamic_browse_list_item, data);
        this.context = context;
        this.requestQueue = requestQueue;
        this.imageLoader = imageLoader;
        this.shareApi = shareApi;
        remarks = FriendDatabase.getInstance(context).getRemarkNames();
    }

    /**
     * Reads the remark names again and redraws every row, so renamed friends show their new names.
     * Call it whenever a remark may have changed.
     */
    public void reloadData(){
        remarks = FriendDatabase.getInstance(context).getRemarkNames();
        notifyDataSetChanged();
    }

    /**
     * Runs for each bound row. Most checks set the view on both branches because rows are recycled
     * and may still show a previous entry's state.
     */
    @Override
    protected void convert(RecyclerViewHolder helper, DynamicBrowse.DynamicInfo item) {
        final TextView nameView = helper.getView(R.id.tv_name);
        // A missing or empty remark falls back to the entry's nickname.
        String friendRemark = remarks.get(item.getPersonID());
        if(!TextUtils.isEmpty(friendRemark)){
            nameView.setText(friendRemark);
        }else{
            nameView.setText(item.getNickName());
        }

        nameView.setOnClickListener(new NamePersonClickListener(this,item));

        final ImageView iconView = helper.getView(R.id.iv_avatar);
        imageLoader.load(item.getIconImage())
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.common_head_bg)
                .error(R.drawable.common_head_bg)
                .into(new RoundedBitmapImageViewTarget(iconView));
        iconView.setOnClickListener(new AvatarPersonClickListener(this,item));

        // Formats the release time relative to the current clock, using the dynamic time format.
        helper.setText(R.id.tv_timestamp,DateUtils.formatTime(context, DateUtils.DYNAMIC_TIME_FORMAT,item.getReleaseTime(), System.currentTimeMillis()));

        TextView mContentView = helper.getView(R.id.tv_content);
        TextView mContentSwitch = helper.getView(R.id.tv_content_switch);
        String content = item.getContent();
        if(TextUtils.isEmpty(content)){
            mContentView.setVisibility(View.GONE);
        }else{
            mContentView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content,content);
            // Whether the toggle should show can only be known after the text is laid out, so the
            // layout listener sets its visibility rather than this method.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ContentEllipsisLayoutListener(this, mContentView, mContentSwitch));
            // Marks the toggle as collapsed for this binding. The expand click listener reads this
            // tag as a Boolean.
            mContentSwitch.setTag(false);
            mContentSwitch.setOnClickListener(new ContentExpandClickListener(this, mContentSwitch, mContentView));
        }

        RecyclerView mPraiseList = helper.getView(R.id.rv_praise_list);
        // Collects up to three non-empty image URLs in order. For example, an entry with only its
        // second image set produces a one-item list.
        List<String> images = new ArrayList<>();

        if (!TextUtils.isEmpty(item.getFirstImage())) {
            images.add(item.getFirstImage());
        }
        if (!TextUtils.isEmpty(item.getSecondImage())) {
            images.add(item.getSecondImage());
        }
        if (!TextUtils.isEmpty(item.getThirdImage())) {
            images.add(item.getThirdImage());
        }

        if (!images.isEmpty()) {
            //显示图片容器
            helper.getView(R.id.layout_image).setVisibility(View.VISIBLE);
            CustomViewPager mViewPager = helper.getView(R.id.vp_images);
            CirclePageIndicator mIndicator = helper.getView(R.id.cpi_current);

            BrowsePagerAdapter mPagerAdapter = new BrowsePagerAdapter(context, images, BrowsePagerAdapter.TYPE_DEFAULT, imageLoader);
            RelativeLayout.LayoutParams mPagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            // The pager's height comes from the first image only. A result of zero or less falls
            // back to filling the parent.
            int imageHeight = mPagerAdapter.calcImageHeight(images.get(0));
            //图片高度无效时占满父布局
            mPagerParams.height = imageHeight > 0 ? imageHeight : RelativeLayout.LayoutParams.MATCH_PARENT;
            mViewPager.setLayoutParams(mPagerParams);

            if(null != pagerListener){
                mPagerAdapter.setItemClickListener(pagerListener);
            }
            // There are at most three images, so an offscreen limit of two keeps every page alive.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            mViewPager.setCurrentItem(0);

            // One image hides the page indicator, and two or three images show it.
            if (images.size() < 2) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }else{
            //隐藏图片容器
            helper.getView(R.id.layout_image).setVisibility(View.GONE);
        }

        String location = item.getLocation();
        TextView mLocationView = helper.getView(R.id.tv_location);
        if(TextUtils.isEmpty(location)){
            mLocationView.setVisibility(View.GONE);
        }else{
            mLocationView.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_location,location);
            mLocationView.setText(location);
        }

        final ImageView iconPraiseView = helper.getView(R.id.iv_praise);
        // A flag of 1 shows the praised icon, and any other value shows the unpraised one. The
        // praise click listener flips the selected state set here.
        int praiseFlag = item.getPraiseFlag();
        if (praiseFlag == 1) {
            iconPraiseView.setSelected(true);
            iconPraiseView.setImageResource(R.drawable.dynamic_good_s);
        } else {
            iconPraiseView.setSelected(false);
            iconPraiseView.setImageResource(R.drawable.dynamic_good_n);
        }

        final TextView tvPraiseView = helper.getView(R.id.tv_praise);
        // Also stores the raw count in the view's tag, which the praise click listener reads.
        setPraiseCount(tvPraiseView, item.getPraiseCount());
        iconPraiseView.setOnClickListener(new PraiseClickListener(this,tvPraiseView,iconPraiseView,item));

        final ImageView iconLetterView = helper.getView(R.id.iv_letter);
        final ImageView iconShareView = helper.getView(R.id.iv_share);

        iconLetterView.setOnClickListener(new LetterClickListener(this,item));
        iconShareView.setOnClickListener(new ShareClickListener(this,item));

        // The praise list is hidden on every row.
        mPraiseList.setVisibility(View.GONE);
    }

    /**
     * Hides the counter at zero and caps its text at 9999+, while the tag always keeps the exact
     * count. For example, 12000 shows 9999+ with a tag of 12000, so a later click continues from
     * 12001 or 11999.
     */
    void setPraiseCount(TextView textView, int count) {
        if (count == 0) {
            textView.setVisibility(View.GONE);
            textView.setTag(count);
        } else {
            if (count > 9999) {
                textView.setText("9999+");
            } else {
                textView.setText(count + "");
            }
            textView.setVisibility(View.VISIBLE);
            textView.setTag(count);
        }
    }

    /**
     * 发送点赞请求
     *
     * @param dynamicID 动态信息ID
     */
    void sendPraiseIncrease(String dynamicID) {
        // An empty ID sends nothing. The praise click listener has already changed the icon and
        // the count before this call.
        if (TextUtils.isEmpty(dynamicID)) {
            return;
        }
        // The query carries the login state as the member ID.
        DynamicPraiseIncrease.Query.Builder praiseIncreaseBuilder = DynamicPraiseIncrease.Query.newBuilder();
        praiseIncreaseBuilder.setMemberID(AppConfig.loginState);
        praiseIncreaseBuilder.setDynamicID(dynamicID);
        DynamicPraiseIncrease.Query praiseIncrease = praiseIncreaseBuilder.build();
        // Success and failure go to dedicated listeners. Both praise requests pass a retry config,
        // while both share requests pass null.
        ConfiguredByteRequest praiseRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("DynamicPraiseIncrease"),
                new PraiseIncreaseResponseListener(this),
                new PraiseIncreaseErrorListener(this),
                new RetryPolicyConfig(5000, 3, 1f));
        praiseRequest.setBody(praiseIncrease.toByteArray());
        // Tagging with the context lets all of this screen's requests be cancelled together with
        // the queue's cancel-by-tag call.
        praiseRequest.setTag(context);
        requestQueue.add(praiseRequest);
    }

    /**
     * 发送取消点赞请求
     *
     * @param dynamicID 动态信息ID
     */
    void sendPraiseDecrease(String dynamicID) {
        // Works like sendPraiseIncrease, but with the decrease query and endpoint name.
        if (TextUtils.isEmpty(dynamicID)) {
            return;
        }
        DynamicPraiseDecrease.Query.Builder praiseDecreaseBuilder = DynamicPraiseDecrease.Query.newBuilder();
        praiseDecreaseBuilder.setMemberID(AppConfig.loginState);
        praiseDecreaseBuilder.setDynamicID(dynamicID);
        DynamicPraiseDecrease.Query praiseDecrease = praiseDecreaseBuilder.build();
        ConfiguredByteRequest praiseRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("DynamicPraiseDecrease"),
                new PraiseDecreaseResponseListener(this),
                new PraiseDecreaseErrorListener(this),
                new RetryPolicyConfig(5000, 3, 1f));
        praiseRequest.setBody(praiseDecrease.toByteArray());
        praiseRequest.setTag(context);
        requestQueue.add(praiseRequest);
    }

    /**
     * Plays a 120 ms scale around the icon's center and holds the end scale. Praising shrinks it
     * from 1.1 to 0.9, and unpraising grows it from 0.9 to 1.1. The listener then swaps the icon
     * and enables the view again.
     */
    void animatePraise(final ImageView iconView, final boolean isPraise) {
        ScaleAnimation mAnimationCose = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationCose.setDuration(120);
        mAnimationCose.setFillAfter(true);

        ScaleAnimation mAnimationPlus = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationPlus.setDuration(120);
        mAnimationPlus.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        if (isPraise) {
            animationSet.addAnimation(mAnimationCose);
        } else {
            animationSet.addAnimation(mAnimationPlus);
        }
        iconView.startAnimation(animationSet);
        animationSet.setAnimationListener(new PraiseAnimationListener(this,iconView,isPraise));
    }
    /**
     * 显示分享对话框
     */
    void showShareDialog(String dynamicId) {
        // The dialog reports a completed share to a result listener bound to this entry's ID.
        ShareDialog shareDialog = new ShareDialog(context, shareApi);
        shareDialog.setShareListener(new ShareResultListener(this, dynamicId));
        // 获取分享内容
        AppWordConfig mShareConfig = WordConfigRequest.getWordConfig(context, 4, false);
        if (mShareConfig != null) {
            shareDialog.setShareTitle(mShareConfig.title);
            shareDialog.setShareDescription(mShareConfig.description);
            // Appends the entry ID and the login state as query parameters. For example, a
            // dynamicId of 42 gives the link URL followed by ?DynamicID=42&ID= and then the login
            // state.
            String shareUrl = mShareConfig.linkUrl + "?DynamicID=" + dynamicId + "&ID=" + AppConfig.loginState;
            shareDialog.setShareUrl(shareUrl);
            shareDialog.setShareImageUrl(mShareConfig.imageUrl);
        }
        shareDialog.show();
    }

    /**
     * 上报动态分享
     *
     * @param dynamicId 动态信息ID
     */
    void sendShare(String dynamicId) {
        // Nothing is reported when the ID is empty.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        DynamicShare.Query.Builder shareBuilder = DynamicShare.Query.newBuilder();
        shareBuilder.setDynamicID(dynamicId);
        shareBuilder.setMemberID(AppConfig.loginState);
        DynamicShare.Query shareQ = shareBuilder.build();
        // Passes null for the retry config, unlike the praise requests.
        ConfiguredByteRequest shareRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("DynamicShare"),
                new ShareResponseListener(this),
                new ShareErrorListener(this),null);
        shareRequest.setBody(shareQ.toByteArray());
        shareRequest.setTag(context);
        requestQueue.add(shareRequest);
    }

    /**
     * 上传分享成功
     */
    final void reportShareSuccess() {
        // Sends only the member ID. ShareSuccessResponseListener handles the reply and may open
        // the rewards dialog.
        ShareSuccess.Query.Builder shareSuccessBuilder = ShareSuccess.Query.newBuilder();
        shareSuccessBuilder.setMemberID(AppConfig.loginState);
        ShareSuccess.Query shareSuccess = shareSuccessBuilder.build();
        ConfiguredByteRequest shareSuccessRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("ShareSuccess"),
                new ShareSuccessResponseListener(this),
                new ShareSuccessErrorListener(this),
                null);
        shareSuccessRequest.setBody(shareSuccess.toByteArray());
        shareSuccessRequest.setTag(context);
        requestQueue.add(shareSuccessRequest);
    }

    /**
     * 显示分享奖励对话框
     */
    void showShareRewardsDialog(String shareRewards) {
        // An empty reward text shows no dialog.
        if (!TextUtils.isEmpty(shareRewards)) {
            ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(context);
            shareSuccessDialog.setRewardsInfo(shareRewards);
            shareSuccessDialog.show();
        }
    }

    /**轮播图点击事件监听器*/
    public void setPagerListener(BrowsePagerAdapter.OnImageClickListener pagerListener) {
        // Applies only to rows bound after this call, because each pager receives the listener
        // during binding.
        this.pagerListener = pagerListener;
    }
}
