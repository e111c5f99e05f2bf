/*
 * Shows the official notices as a scrolling list inside a SwipeRefreshLayout, and lets the user
 * open linked screens, copy a notice or delete it. LoadHistoryTask reads one page from
 * NoticeManager on a background thread and posts it to the handler. The activity and NoticeAdapter
 * share one notices list, so the adapter always renders whatever that list currently holds.
 * Receivers for the notice broadcasts are registered in onCreate and unregistered in onDestroy.
 * Row layout, click targets and copied text are chosen from the notice body type and from which of
 * its fields are blank.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.guard.UserAgreementActivity;
import com.ixdarix.whenchat.activity.mine.FeedbackActivity;
import com.ixdarix.whenchat.activity.mine.MineActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteDetailActivity;
import com.ixdarix.whenchat.activity.mine.invite.InviteH5Activity;
import com.ixdarix.whenchat.activity.mine.personal.PersonalInfoActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.EarningsDetailBrowseActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.MyEarningsActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.WithdrawActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.RechargeActivity;
import com.ixdarix.whenchat.activity.mine.possession.recharge.ZbDetailBrowseActivity;
import com.ixdarix.whenchat.activity.mine.selfcertify.SelfCertifyActivity;
import com.ixdarix.whenchat.activity.mine.setup.AboutActivity;
import com.ixdarix.whenchat.activity.mine.vip.VIPH5Activity;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ProfileNoticeBody;
import com.ixdarix.whenchat.entity.notice.SocialNoticeBody;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用途：官方通知界面
 */
public class NoticeOfficialActivity extends BaseActivity {

    /** 返回 */
    private View backView;
    /**
     * Created in initView; the refresh listener gets this activity so it can reach these views.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NoticeAdapter adapter;

    /**
     * Fetched in onCreate before anything else uses it. The background task, the delete and
     * unread-count calls and the receivers all go through this one instance.
     */
    NoticeManager noticeManager;     //消息管理
    private NoticeReceiverManager receiverManager;

    /**
     * Message codes for the handler. The history task sends whatLoadHistory with the fetched page
     * as the message object.
     */
    final int whatLoadHistory = 100;
    final int whatNewNotice = 101;
    final int whatClearNotice = 102;

    /**
     * Page size passed to getNoticesOfficialPage on each history load.
     */
    final int pageSize = 10;    //每页数量

    /**
     * Shared by reference with NoticeAdapter, so adding to or removing from this list changes what
     * the adapter shows. Index 0 is the first row on screen, and its sortKey is the cursor for the
     * next history page.
     */
    List<NoticeDetail> notices = new ArrayList<>();
    /**
     * Written by LoadHistoryTask on its background thread just before each page request. It is
     * null until a page has been loaded.
     */
    String lastNoticeId = null;

    /**
     * Built during activity construction on the main thread, so it uses the main looper. Messages
     * posted from the AsyncTask are therefore handled on the UI thread.
     */
    Handler handler = new Handler(new NoticeOfficialHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_official_activity);
        // Must be set before LoadHistoryTask runs, because the task reads noticeManager directly.
        noticeManager = NoticeManager.getInstance(this);
        initView();
        registerReceiver();
        noticeManager.updateUnreadCount(1000,true);
        // Runs after initView, so the adapter is already bound to notices when the handler
        // delivers the first page.
        new LoadHistoryTask().execute();
    }

    private void initView() {
        backView = findViewById(R.id.vBack);
        backView.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srlBody);
        recyclerView = (RecyclerView)findViewById(R.id.rvBody);
        refreshLayout.setOnRefreshListener(new NoticeOfficialRefreshListener(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the same list object as the activity rather than a copy.
        adapter = new NoticeAdapter(this, notices);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 广播注册
     */
    private void registerReceiver(){
        // Only these two broadcast actions reach the listener. The receiver is registered at
        // BroadcastPriorities.levelMid.
        String[] actions = new String[]{"WC4ActionNoticeReceive", "WCActionNoticeClear"};
        receiverManager = new NoticeReceiverManager(this, new NoticeOfficialReceiverListener(this));
        receiverManager.register(actions, BroadcastPriorities.levelMid);
    }

    @Override
    protected void onDestroy() {
        // Guards the case where registerReceiver never created the manager. Unregistering before
        // super.onDestroy stops broadcasts from reaching a finishing activity.
        if (receiverManager != null) receiverManager.unregister();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here; clicks from any other view do nothing.
        if(view == backView){
            finish();
        }
    }

    /**
     * 用途：显示 消息数据适配器
     */
    class NoticeAdapter extends RecyclerView.Adapter {

        /**
         * Replaced with a new window on each long press, so it holds only the most recent menu.
         */
        private LongPressPopupWindow popupMenu;

        /**
         * Layout resource ids double as view types. getItemViewType returns one of them, and
         * createNoticeViewHolder inflates that id directly.
         */
        private final int textLayoutRes = R.layout.notice_official_text_list_item;
        private final int imageLayoutRes = R.layout.notice_official_image_list_item;
        private final int imageTextLayoutRes = R.layout.notice_official_image_text_list_item;

        private Context context;

        /**
         * The same list instance as the activity's notices field.
         */
        private List<NoticeDetail> notices;

        /** 上次数据刷新的时间 */
        private long lastRefreshTime;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindViewHolder((NoticeViewHolder) viewHolder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createNoticeViewHolder(parent, viewType);
        }

        NoticeAdapter(Context context, List<NoticeDetail> notices) {
            this.context = context;
            this.notices = notices;
            lastRefreshTime = System.currentTimeMillis();
        }

        /** 刷新数据 */
        public void refreshData(){
            // Resets the reference time before notifyDataSetChanged, so every rebound row formats
            // its time label against the new value.
            lastRefreshTime = System.currentTimeMillis();
            notifyDataSetChanged();
        }

        @NonNull
        public NoticeViewHolder createNoticeViewHolder(@NonNull ViewGroup parent, int viewType){
            // viewType is a layout id from getItemViewType, so it can be inflated as is.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            NoticeViewHolder holder;
            // Any view type other than the three layouts falls back to a TextViewHolder, which
            // matches how getItemViewType defaults to the text layout.
            if(viewType == textLayoutRes){
                holder = new TextViewHolder(itemView);
            }else if(viewType == imageLayoutRes){
                holder = new ImageViewHolder(itemView);
            }else if(viewType == imageTextLayoutRes){
                holder = new ImageTextViewHolder(itemView);
            }else{
                holder = new TextViewHolder(itemView);
            }
            holder.setIsRecyclable(true);
            return holder;
        }

        public void bindViewHolder(@NonNull NoticeViewHolder holder, int position){
            holder.bind(position);
        }


        @Override
        public int getItemCount() {
            return notices.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Picks the layout from which ProfileNoticeBody fields are present. A blank receiver
            // gives text only; a non-blank receiver with a blank sender gives image only; both
            // present gives image plus text. Social bodies and unknown body types use the text
            // layout.
            NoticeDetail detail = notices.get(position);
            int layoutRes = textLayoutRes;
            if(detail.body instanceof ProfileNoticeBody){
                ProfileNoticeBody body = (ProfileNoticeBody)detail.body;
                // receiver is the field the image holders load as the picture, and sender is the
                // field they show as text, which is why each field's blankness selects a layout.
                if(StringUtils.isBlank(body.receiver)){
                    layoutRes = textLayoutRes;
                }else if(StringUtils.isBlank(body.sender)){
                    layoutRes = imageLayoutRes;
                }else{
                    layoutRes = imageTextLayoutRes;
                }
            }else if(detail.body instanceof SocialNoticeBody){
                // Other body types also keep the text layout, and TextViewHolder shows the
                // parse-error string for them.
                layoutRes = textLayoutRes;
            }
            return layoutRes;
        }

        /** 设置 时间显示，与上一条相差不超过一分钟时隐藏 */
        private void setTimeView(int position, String currentKey, TextView view){
            // The first row always shows its time, since there is no earlier row to compare with.
            if(position == 0){
                view.setText(DateUtils.formatTime(context, currentKey, lastRefreshTime));
                view.setVisibility(View.VISIBLE);
            }else{
                String beforeKey = notices.get(position - 1).sortKey;
                // Shows the label only when the interval exceeds 60,000 ms. For example, 90 s
                // after the previous row shows it, but 30 s hides it.
                if(DateUtils.getIntervalMillis(currentKey, beforeKey) > 1000 * 60){
                    view.setText(DateUtils.formatTime(context, currentKey, lastRefreshTime));
                    view.setVisibility(View.VISIBLE);
                }else{
                    // Sets GONE explicitly because holders are recycled and may still show a label
                    // from an earlier bind.
                    view.setVisibility(View.GONE);
                }
            }
        }


        /** 各类消息 viewHolder 的基类，按位置绑定数据 */
        abstract class NoticeViewHolder extends RecyclerView.ViewHolder {
            public NoticeViewHolder(View itemView) {
                super(itemView);
            }
            /**
             * Receives the adapter position and reads the notice from the shared list itself,
             * rather than being handed the NoticeDetail.
             */
            public abstract void bind(int position);
        }

        /** 点击事件，根据 subject 跳转对应界面 */
        private class DetailClickListener implements View.OnClickListener{
            /**
             * Captured at bind time, so a click acts on the notice that was bound, even if the
             * list changes before the click.
             */
            private NoticeDetail detail;
            DetailClickListener(NoticeDetail detail){
                this.detail = detail;
            }
            @Override
            public void onClick(View view) {
                // Both values stay null for unknown body types, and the empty-subject check then
                // turns the click into a no-op.
                String subject = null;
                String url = null;
                // For profile bodies, subject picks the target and summary is used as the web URL.
                // For social bodies, userId and nickName fill those two roles.
                if(detail.body instanceof ProfileNoticeBody){
                    subject = ((ProfileNoticeBody)detail.body).subject;
                    url = ((ProfileNoticeBody)detail.body).summary;
                }else if(detail.body instanceof SocialNoticeBody){
                    subject = ((SocialNoticeBody)detail.body).userId;
                    url = ((SocialNoticeBody)detail.body).nickName;
                }
                //"WCN_Back_00001"忽略点击
                if(StringUtils.isEmpty(subject) || "WCN_Back_00001".equals(subject)){

                //H5网页
                }else if("WCN_Back_00002".equals(subject)){
                    // Only this branch uses url; it is passed to H5Activity under the WebUrl
                    // extra.
                    Intent intent = new Intent(context, H5Activity.class);
                    intent.putExtra("WebUrl", url);
                    context.startActivity(intent);

                //协议H5界面
                }else if("WCN_Back_00003".equals(subject)){
                    startActivity(new Intent(context, UserAgreementActivity.class));

                //我的界面
                }else if("WCN_Back_00004".equals(subject)){
                    startActivity(new Intent(context, MineActivity.class));

                //实名验证界面
                }else if("WCN_Back_00005".equals(subject)){
                    startActivity(new Intent(context, SelfCertifyActivity.class));

                //个人信息界面
                }else if("WCN_Back_00006".equals(subject)){
                    startActivity(new Intent(context, PersonalInfoActivity.class));

                //充值页面
                }else if("WCN_Back_00007".equals(subject)){
                    startActivity(new Intent(context, RechargeActivity.class));

                //交易明细
                }else if("WCN_Back_00008".equals(subject)){
                    startActivity(new Intent(context, ZbDetailBrowseActivity.class));

                //我的收益
                }else if("WCN_Back_00009".equals(subject)){
                    startActivity(new Intent(context, MyEarningsActivity.class));

                //我的收益明细
                }else if("WCN_Back_00010".equals(subject)){
                    startActivity(new Intent(context, EarningsDetailBrowseActivity.class));

                //邀请
                }else if("WCN_Back_00011".equals(subject)){
                    startActivity(new Intent(context, InviteH5Activity.class));

                //邀请详情
                }else if("WCN_Back_00012".equals(subject)){
                    startActivity(new Intent(context, InviteDetailActivity.class));

                //提现  携带 entrance = 1
                }else if("WCN_Back_00013".equals(subject)){
                    // Both withdraw subjects open the same screen and differ only in the entrance
                    // extra, 1 here and 0 below.
                    Intent intent = new Intent(context,WithdrawActivity.class);
                    intent.putExtra("entrance", 1);
                    startActivity(intent);

                //提现  携带 entrance = 0
                }else if("WCN_Back_00014".equals(subject)){
                    Intent intent = new Intent(context,WithdrawActivity.class);
                    intent.putExtra("entrance", 0);
                    startActivity(intent);

                //用户反馈
                } else if ("WCN_Back_00015".equals(subject)){
                    startActivity(new Intent(context, FeedbackActivity.class));

                //关于我们
                }else if ("WCN_Back_00016".equals(subject)){
                    startActivity(new Intent(context, AboutActivity.class));

                //会员
                }else if ("WCN_Back_00017".equals(subject)){
                    // A subject that matches none of the branches is ignored silently.
                    startActivity(new Intent(context, VIPH5Activity.class));
                }


            }
        }

        /** 用于方便长按事件，复制，删除 */
        class DetailLongClickListener implements View.OnLongClickListener{
            /**
             * Fixed when the row is bound. notifyDataSetChanged rebinds every row, so the
             * listeners are rebuilt with current positions after a delete.
             */
            private int position;
            DetailLongClickListener(int position){
                this.position = position;
            }
            @Override
            public boolean onLongClick(View view) {
                // The menu listener receives this object, which gives it access to deleteNotice
                // and copyNotice for this position.
                popupMenu = new LongPressPopupWindow(context, new NoticeOfficialMenuListener(this));
                // The copy entry is offered only for layouts that show text. Image-only rows get
                // no copy label.
                int type = getItemViewType(position);
                if(type == R.layout.notice_official_text_list_item || type == R.layout.notice_official_image_text_list_item){ //此条数据可复制
                    popupMenu.setCustomText(getString(R.string.wc_copy));
                }
                popupMenu.showAt(view, 2);
                // Returning true consumes the long press, so the click listener on the same view
                // does not fire as well.
                return true;
            }

            /** 删除本条消息 */
            final void deleteNotice(){
                // Handles three cases. Deleting the only notice calls replaceNotice with null.
                // Deleting the last list entry calls replaceNotice with the entry that becomes
                // last. Any other position calls deleteNotice.
                NoticeDetail currentDetail = notices.get(position);
                if(notices.size() == 1){        //最后一条
                    notices.remove(currentDetail);
                    refreshData();
                    noticeManager.replaceNotice(1000, currentDetail, null);
                }else if(notices.get(notices.size() - 1).equals(currentDetail)){
                    // Example: for [A, B, C], deleting C removes it, and replaceNotice then
                    // receives C and B, the new last element.
                    notices.remove(currentDetail);
                    refreshData();
                    // Read after the removal, so this is the element that was second to last
                    // before.
                    NoticeDetail replaceDetail = notices.get(notices.size() - 1);
                    noticeManager.replaceNotice(1000, currentDetail, replaceDetail);
                }else{
                    notices.remove(currentDetail);
                    refreshData();
                    // Middle entries need no replacement, so only this notice is removed from
                    // storage.
                    noticeManager.deleteNotice(currentDetail);
                }
            }

            /** 复制本条消息 */
            final void copyNotice(){
                // Reads the activity's list, which is the same object as the adapter's notices.
                NoticeDetail currentDetail = NoticeOfficialActivity.this.notices.get(position);
                if(currentDetail.body instanceof ProfileNoticeBody){
                    ProfileNoticeBody body = (ProfileNoticeBody)currentDetail.body;
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies sender, the same field shown as text for profile bodies. Other body
                    // types copy nothing.
                    cm.setPrimaryClip(ClipData.newPlainText("text", body.sender));
                }else if(currentDetail.body instanceof SocialNoticeBody){
                    SocialNoticeBody body = (SocialNoticeBody)currentDetail.body;
                    ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Social bodies copy their text field, the same value setContent receives as
                    // content.
                    cm.setPrimaryClip(ClipData.newPlainText("text", body.text));
                }
            }
        }

        /** 点击图片查看大图 */
        private class PictureClickListener implements View.OnClickListener{
            private NoticeDetail detail;
            PictureClickListener(NoticeDetail detail){
                this.detail = detail;
            }
            @Override
            public void onClick(View view) {
                // Only profile bodies with a non-empty location open the large-picture screen;
                // other taps are ignored.
                if(detail.body instanceof ProfileNoticeBody){
                    ProfileNoticeBody body = (ProfileNoticeBody)detail.body;
                    if(StringUtils.isNotEmpty(body.location)){
                        SingleLargePictureActivity.start(context, body.location, null,true);
                    }
                }
            }
        }

        /** 图片 + 文本 */
        private class ImageTextViewHolder extends NoticeViewHolder {

            TextView timeView;

            LinearLayout contentLayout;
            TextView contentText;
            ImageView contentImage;
            View linkView;

            public ImageTextViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView)itemView.findViewById(R.id.tvTime);
                contentLayout = (LinearLayout)itemView.findViewById(R.id.llContent);
                contentText = (TextView) itemView.findViewById(R.id.tvContentText);
                contentImage = (ImageView)itemView.findViewById(R.id.ivContentImage);
                // The image is half as tall as it is wide. Example: on a 1080 px wide screen with
                // 98 dp as 294 px, the width is 786 and the height is 393.
                int imageWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context,98.0F);
                int imageHeight = imageWidth / 2;
                contentImage.getLayoutParams().height = imageHeight;
                linkView = itemView.findViewById(R.id.vLink);
            }

            @Override
            public void bind(int position) {
                NoticeDetail detail = notices.get(position);
                setTimeView(position, detail.sortKey, timeView);
                ProfileNoticeBody body = (ProfileNoticeBody)detail.body;
                contentText.setText(body.sender);
                // Relies on getItemViewType choosing this holder only for ProfileNoticeBody. The
                // picture URL comes from receiver, and a failed load shows the translucent
                // drawable.
                Glide.with(context).load(body.receiver)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.common_translucent)
                        .error(R.drawable.common_translucent)
                        .into(contentImage);

                // Visibility is set in both branches because recycled holders may carry the state
                // of a previous row.
                if("WCN_Back_00001".equals(body.subject) || StringUtils.isEmpty(body.subject)){
                    linkView.setVisibility(View.GONE);
                }else{
                    linkView.setVisibility(View.VISIBLE);
                }
                // Listeners are replaced on every bind so they point at the current detail and
                // position.
                linkView.setOnClickListener(new DetailClickListener(detail));
                contentLayout.setOnClickListener(new DetailClickListener(detail));
                contentLayout.setOnLongClickListener(new DetailLongClickListener(position));
            }
        }

        /** 图片 */
        private class ImageViewHolder extends NoticeViewHolder {

            TextView timeView;
            ImageView contentImage;
            int imageWidth;
            int imageHeight;

            public ImageViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView)itemView.findViewById(R.id.tvTime);
                contentImage = (ImageView)itemView.findViewById(R.id.ivContentImage);
                // Uses a 48 dp margin instead of 98 dp. The computed size is stored because the
                // bubble transformation is given the same width and height.
                imageWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context,48.0F);
                imageHeight = imageWidth / 2;
                contentImage.getLayoutParams().height = imageHeight;
            }

            @Override
            public void bind(int position) {
                NoticeDetail detail = notices.get(position);
                setTimeView(position, detail.sortKey, timeView);
                ProfileNoticeBody body = (ProfileNoticeBody)detail.body;
                // Loads receiver as the picture and passes it through NoticeBubbleTransformation,
                // built from the stored size and the value 3. The image is not kept in the memory
                // cache but is kept in the disk cache.
                Glide.with(context).load(body.receiver)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .transform(new BitmapTransformation[]{new NoticeBubbleTransformation(context, imageWidth, imageHeight, 3)})
                        .placeholder(R.drawable.common_translucent)
                        .error(R.drawable.common_translucent)
                        .into(contentImage);
                // A tap on the picture opens the large view from the body's location field, not
                // the image URL.
                contentImage.setOnClickListener(new PictureClickListener(detail));
                contentImage.setOnLongClickListener(new DetailLongClickListener(position));
            }
        }

        /** 纯字显示 */
        private class TextViewHolder extends NoticeViewHolder {

            TextView timeView;
            TextView contentText;

            public TextViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView)itemView.findViewById(R.id.tvTime);
                contentText = (TextView) itemView.findViewById(R.id.tvContentText);
            }

            @Override
            public void bind(int position) {
                NoticeDetail detail = notices.get(position);
                setTimeView(position, detail.sortKey, timeView);
                // Profile bodies pass subject and sender, and social bodies pass userId and text,
                // the same pairs that DetailClickListener and copyNotice use.
                if(detail.body instanceof ProfileNoticeBody){
                    ProfileNoticeBody body = (ProfileNoticeBody)detail.body;
                    setContent(body.subject, body.sender);
                }else if(detail.body instanceof SocialNoticeBody){
                    SocialNoticeBody body = (SocialNoticeBody)detail.body;
                    setContent(body.userId, body.text);
                }else{
                    // For unknown body types the click listener still gets attached, but it finds
                    // no subject and does nothing.
                    contentText.setText(R.string.wc_noticebody_parse_error);
                }
                contentText.setOnClickListener(new DetailClickListener(detail));
                contentText.setOnLongClickListener(new DetailLongClickListener(position));
            }

            /** 显示文字内容，"##" 包围的部分标记为可点击样式 */
            private void setContent(String subject, String content){
                // Markup is applied only when the notice has a real link target; otherwise any ##
                // markers stay in the text as written.
                if("WCN_Back_00001".equals(subject) || StringUtils.isEmpty(subject)){
                    contentText.setText(content); //简单显示文本

                }else{
                    // Uses the last ## as the closing marker. A value of -1 (not found), 0 or 1
                    // leaves no room for an opening marker, so the text is shown unchanged.
                    int lastPosition = content.lastIndexOf("##");
                    if(lastPosition <= 1){
                        contentText.setText(content); //简单显示文本
                    }else{
                        // The opening marker is the last ## before the closing one. Example: in
                        // ab##cd##ef, lastPosition is 6 and firstPosition is 2.
                        int firstPosition = content.substring(0, lastPosition).lastIndexOf("##");
                        // Only one ## in the text means there is no pair, so nothing is
                        // highlighted.
                        if(firstPosition < 0){
                            contentText.setText(content); //简单显示文本
                        }else{
                            // The shown string is the prefix, the clickable part and the text
                            // after the closing marker, with both markers removed.
                            String clickableText = content.substring(firstPosition + 2, lastPosition);
                            // Continuing the example, the prefix is ab and the clickable part is
                            // cd, so the shown text is abcdef.
                            String text = content.substring(0, firstPosition);

                            // The markers are dropped, which shifts everything after them; the
                            // span offsets below are computed on this shorter string.
                            SpannableString spannableString = new SpannableString(text + clickableText + content.substring(lastPosition + 2));

                            // The span offsets index into the shown string. If the prefix or
                            // the clickable part is ever changed, these bounds must change with
                            // it.
                            final int colorStart = text.length();
                            final int colorEnd = text.length() + clickableText.length();
                            // Colours and underlines only the clickable part, 2 to 4 in the
                            // example. The click itself is handled by the listener on the whole
                            // TextView.
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(62, 83, 156));
                            // The inclusive start and exclusive end cover exactly the clickable
                            // characters.
                            spannableString.setSpan(foregroundColorSpan, colorStart, colorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            UnderlineSpan underlineSpan = new UnderlineSpan();
                            spannableString.setSpan(underlineSpan, colorStart, colorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            contentText.setText(spannableString);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each run loads the page older than the first row on screen. The result goes to the handler
     * and is not touched here.
     */
    class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Uses the first notice's sortKey as the cursor. A null cursor on an empty list asks
            // the manager for the first page.
            lastNoticeId = notices.size() > 0 ? notices.get(0).sortKey : null;
            // Requests at most pageSize notices before the cursor.
            ArrayList<NoticeDetail> noticeDetails = noticeManager.getNoticesOfficialPage(lastNoticeId, pageSize);
            // Reverses the page before it is posted, so its order is the opposite of what the
            // manager returned.
            Collections.reverse(noticeDetails);
            // Hands the list to the main-thread handler as the message object, under the
            // whatLoadHistory code.
            handler.sendMessage(Message.obtain(handler, whatLoadHistory, noticeDetails));
            return null;
        }
    }
}
