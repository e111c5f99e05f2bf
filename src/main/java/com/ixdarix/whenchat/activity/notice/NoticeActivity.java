/*
 * Runs the message lobby: a list of conversation summaries with header rows for the friend list,
 * the people chatted with, and a gender-dependent entrance to member dynamics. The friend-list
 * head shows the unread count for category 1001 from NoticeMainDatabase. A broadcast receiver for
 * notice send, receive, delete, clear, unread-change and profile-update actions, plus an IM
 * online-state listener, keep the screen current, and the member ids in the lobby are subscribed
 * for online state. Each onResume cancels the notification and reloads. When the list is empty it
 * posts messageLoad to `handler`; otherwise it refreshes the count and rebinds. It then either
 * queries the server for the dynamics red dot (entrance type 1) or shows the latest dynamic notice
 * (type 2). The red-dot request is tagged with this activity and cancelled in onDestroy.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syvalio.OnlineStateManager;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.DynamicListActivity;
import com.ixdarix.whenchat.activity.dynamic.browse.DynamicNoticeActivity;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.MemberConfigDatabase;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.DynamicNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dynamic.DynamicRmdStateQuery;

/**
 * <p>文件描述：消息大厅总入口<p>
 */

public class NoticeActivity extends BaseActivity {

    /**
     * What code posted to `handler` when the list has to be loaded from scratch.
     */
    final int messageLoad = 100;

    private View closeView;
    private TextView unreadText;
    private View friendListHead;
    private View chattedListHead;
    private RelativeLayout maleEntrance;
    private RelativeLayout femaleEntrance;
    private ImageView dynamicAvatar;
    private TextView dynamicDescription;
    private RecyclerView recyclerView;
    LongPressPopupWindow popupWindow;
    NoticeAdapter noticeAdapter;

    private RequestQueue requestQueue;

    private NoticeReceiverManager receiverManager;

    /**
     * The same list is passed to NoticeAdapter, so the two share the data.
     */
    List<NoticeDisplay> notices = new ArrayList<>();

    /**
     * Added to OnlineStateManager in onCreate and removed in onDestroy.
     */
    private OnlineStateManager.OnlineStateListener imListener = new NoticeChangeListener(NoticeActivity.this);

    /**
     * Created on the UI thread during field initialisation, so it handles messages on the main
     * looper.
     */
    Handler handler = new Handler(new NoticeMessageHandler(NoticeActivity.this));

    private void registerNoticeReceiver() {
        String[] actions = new String[]{"WC4ActionNoticeReceive", "WCActionNoticeSend", "WCActionNoticeDelete",
                "WCActionNoticeClear", "WCActionNoticeClearAll", "WCActionNoticeUnreadCountChange", "WCActionPersonInfoUpdate"};
        // Registered at low priority; FriendReqActivity registers the shared receive action at mid
        // priority.
        receiverManager = new NoticeReceiverManager(context, new NoticeActionListener(NoticeActivity.this));
        receiverManager.register(actions, BroadcastPriorities.levelLow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);

        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        initViews();

        registerNoticeReceiver();

        // On first creation `notices` is empty, so this only posts messageLoad.
        loadNotices();

        //注册IM的在线状态回调接口
        OnlineStateManager.addListener(imListener);

        //订阅好友状态变化
        List<String> memberAccounts = NoticeMainDatabase.getInstance(this).getMemberIds();
        // The ids are copied into a new ArrayList before subscribing. The online flags in
        // convert() read OnlineStateManager.onlineAccounts.
        OnlineStateManager.subscribe(new ArrayList<>(memberAccounts));
    }


    private void initViews() {
        closeView = findViewById(R.id.vClose);
        closeView.setOnClickListener(NoticeActivity.this);
        recyclerView = findViewById(R.id.rvBody);

        LinearLayoutManager layoutManager = new LinearLayoutManager(NoticeActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter = new NoticeAdapter(NoticeActivity.this, notices);

        // The adapter is bound to the RecyclerView before any header is added.
        noticeAdapter.bindToRecyclerView(recyclerView);

        // Runs before the friend and chatted-person heads are created, so any dynamics entrance
        // header is added ahead of them.
        initEntrances();

        friendListHead = View.inflate(this, R.layout.notice_lobby_friend_list_list_head, null);
        unreadText = friendListHead.findViewById(R.id.tvUnread);
        friendListHead.setOnClickListener(NoticeActivity.this);
        noticeAdapter.addHeaderView(friendListHead);

        chattedListHead = View.inflate(this, R.layout.notice_lobby_chatted_person_list_head, null);
        chattedListHead.setOnClickListener(NoticeActivity.this);
        noticeAdapter.addHeaderView(chattedListHead);

        noticeAdapter.setOnItemClickListener(new NoticeItemClickListener(NoticeActivity.this));

        noticeAdapter.setOnItemLongClickListener(new NoticeItemLongClickListener(NoticeActivity.this));
    }

    //男性会员动态入口上的红点
    ImageView redDot;
    //会员性别，1：男（显示动态列表入口） 2：女（显示动态提醒入口）
    int entranceType;

    private void initEntrances(){
        // Any stored value other than 1 or 2 shows neither entrance, and onResume then skips both
        // dynamics updates.
        entranceType = PreferenceUtils.getInt(NoticeActivity.this, PrefKeys.genderKey);

        femaleEntrance = (RelativeLayout) findViewById(R.id.layout_dynamic_entrance_female);
        femaleEntrance.setOnClickListener(this);
        maleEntrance = (RelativeLayout) findViewById(R.id.layout_dynamic_entrance_male);
        maleEntrance.setOnClickListener(this);

        if(entranceType == 1){
            maleEntrance.setVisibility(View.VISIBLE);
            redDot = findViewById(R.id.iv_red_dot);
            // The dot starts hidden; its state comes from the request made in requestDynamicState.
            redDot.setVisibility(View.INVISIBLE);
            ((ViewGroup)maleEntrance.getParent()).removeView(maleEntrance);
            noticeAdapter.addHeaderView(maleEntrance);
        }else if(entranceType == 2) {
            femaleEntrance.setVisibility(View.VISIBLE);
            dynamicAvatar = (ImageView) findViewById(R.id.iv_dynamic_notice_avatar);
            dynamicDescription = (TextView) findViewById(R.id.tv_dynamic_notice_description);
            ((ViewGroup)femaleEntrance.getParent()).removeView(femaleEntrance);
            noticeAdapter.addHeaderView(femaleEntrance);
        }
    }

    /**
     * With an empty list the load goes through the handler. Otherwise only the friend unread count
     * is refreshed and the rows are rebound with fresh remark names and a new reference time.
     */
    private void loadNotices() {
        if (notices.size() == 0) {
            handler.sendEmptyMessage(messageLoad);
        } else {
            refreshUnreadCount();
            noticeAdapter.refreshData();
        }
    }


    final void refreshUnreadCount() {
        // Example: 150 unread shows "99+" and 7 shows "7". At 0 the badge is INVISIBLE, so it
        // still keeps its space in the layout.
        int count = NoticeMainDatabase.getInstance(context).getUnreadCount(1001);
        unreadText.setText(count > 99 ? "99+" : "" + count);
        unreadText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        NoticeManager.cancelNotification(NoticeActivity.this);
        loadNotices();

        if (entranceType == 1) {
            requestDynamicState();
        } else if (entranceType == 2) { //显示最新的会员动态提醒
            showDynamicNotice();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            finish();
        } else if (v == chattedListHead) {
            startActivity(new Intent(this, ChattedPersonActivity.class));
        } else if (v == friendListHead) {
            Intent intent = new Intent(this, FriendListActivity.class);
            startActivity(intent);
        } else if( v == maleEntrance) {
            startActivity(new Intent(this, DynamicListActivity.class));
        } else if (v == femaleEntrance) {
            startActivity(new Intent(this, DynamicNoticeActivity.class));
            // Hidden as soon as it is opened; the next onResume calls showDynamicNotice, which
            // shows it again only if there are still unread notices.
            femaleEntrance.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // When this activity is the root of its task, MainFrameActivity is started with
        // FLAG_ACTIVITY_CLEAR_TASK before finishing.
        if (isTaskRoot()) {
            Intent mainIntent = new Intent(context, MainFrameActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        //注销IM的在线状态回调接口
        OnlineStateManager.removeListener(imListener);
        if (receiverManager != null) {
            receiverManager.unregister();
        }
        //取消本页面所有请求
        requestQueue.cancelAll(this);

        super.onDestroy();
    }

    /**
     * 动态红点请求
     */
    void requestDynamicState() {
        //获取本地最后一次查看动态列表的时间
        String lastVisitTime = MemberConfigDatabase.getInstance(context).getValue("DynamicLastVisitTime");
        // Sends the login state and the stored last-visit time; the result goes to
        // NoticeRedDotResponseListener or NoticeRedDotErrorListener.
        DynamicRmdStateQuery.Params.Builder b = DynamicRmdStateQuery.Params.newBuilder();
        b.setLoginState(AppConfig.loginState);
        b.setLastVisitTime(lastVisitTime);
        DynamicRmdStateQuery.Params req = b.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("DynamicRmdStateQuery"),
                new NoticeRedDotResponseListener(NoticeActivity.this), new NoticeRedDotErrorListener(NoticeActivity.this), null);
        configuredByteRequest.setBody(req.toByteArray());
        // The tag lets onDestroy cancel the request through requestQueue.cancelAll(this).
        configuredByteRequest.setTag(this);
        requestQueue.add(configuredByteRequest);
    }



    /**
     * Binds NoticeDisplay rows. `lastRefreshTime` is one shared "now" passed to formatTime, so
     * every row in a bind pass formats against the same instant. Both it and `nicknames` are reset
     * by refreshData.
     */
    class NoticeAdapter extends BaseRecyclerAdapter<NoticeDisplay, RecyclerViewHolder> {
        private Context context;
        private Map<Integer, String> nicknames;
        private long lastRefreshTime;

        public NoticeAdapter(Context context, List<NoticeDisplay> list) {
            super(R.layout.notice_lobby_list_item, list);
            this.context = context;
            this.nicknames = FriendDatabase.getInstance(this.context).getRemarkNames();
            this.lastRefreshTime = System.currentTimeMillis();
        }

        public void refreshData() {
            this.nicknames = FriendDatabase.getInstance(context).getRemarkNames();
            this.lastRefreshTime = System.currentTimeMillis();
            notifyDataSetChanged();
        }

        @Override
        protected void convert(RecyclerViewHolder holder, NoticeDisplay item) {
            ImageView userIconView = holder.getView(R.id.ivUserIcon);
            // Member id 1000 gets the fixed team icon and a string resource as its name. It is not
            // drawn through the rounded target and skips the remark-name lookup.
            if (item.memberId == 1000) {
                Glide.with(context).load(Integer.valueOf(R.drawable.notice_lobby_team)).asBitmap().centerCrop()
                        .placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg)
                        .into(userIconView);

                //服务助理
                holder.setTextRes(R.id.tvNickname, R.string.wc_whenchat_team);
            } else {
                Glide.with(context).load(item.iconImage).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.common_head_bg)
                        .error(R.drawable.common_head_bg).into(new RoundedBitmapImageViewTarget(userIconView));
                String displayNickname;
                displayNickname = nicknames.get(item.memberId);
                if (StringUtils.isEmpty(displayNickname)) {
                    displayNickname = item.nickName;
                }
                holder.setText(R.id.tvNickname, displayNickname);
            }

            // Member ids are stored as strings in onlineAccounts, so the id is converted first;
            // for example, 12345 is looked up as "12345".
            holder.setVisible(R.id.vOnlineFlag, OnlineStateManager.onlineAccounts.contains("" + item.memberId));

            holder.setText(R.id.tvTime, item.formatTime(context, lastRefreshTime));
            holder.setText(R.id.tvContent, item.body);

            //根据发送状态显示
            View sendFailView = holder.getView(R.id.ivSendFail);
            ImageView sendingView = holder.getView(R.id.ivSending);
            updateSendState(item.sendState, sendFailView, sendingView);

            TextView unreadView = holder.getView(R.id.tvUnread);

            //根据未读数显示角标
            updateUnreadBadge(item.unreadCount,unreadView);

        }

        /**
         * sendState 2 animates the sending spinner and 0 shows the failure icon; any other value
         * hides both. The animation is stopped in the non-sending branches because a recycled
         * holder may still be running it.
         */
        private void updateSendState(int sendState, View sendFailView, ImageView sendingView) {

            if (sendState == 2) {
                //发送中
                sendFailView.setVisibility(View.GONE);

                sendingView.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) sendingView.getBackground();
                animationDrawable.start();
            } else if (sendState == 0) {
                //发送失败
                AnimationDrawable animationDrawable = (AnimationDrawable) sendingView.getBackground();
                animationDrawable.stop();
                sendingView.setVisibility(View.GONE);

                sendFailView.setVisibility(View.VISIBLE);
            } else {
                //发送成功
                AnimationDrawable animationDrawable = (AnimationDrawable) sendingView.getBackground();
                animationDrawable.stop();
                sendingView.setVisibility(View.GONE);

                sendFailView.setVisibility(View.GONE);
            }
        }

        private void updateUnreadBadge(int count, TextView unreadView) {
            // Uses the same 99+ cap and INVISIBLE-at-zero rule as refreshUnreadCount.
            unreadView.setText(count > 99 ? "99+" : "" + count);
            unreadView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }



    /**
     * 显示最新的会员动态提醒
     */
    public void showDynamicNotice(){
        // The entrance is shown only when the unread count is positive and a latest notice exists;
        // otherwise it is hidden.
        int currentUnreadCount = NoticeManager.getInstance(context).getUnreadCount();
        NoticeDetail noticeDetail = NoticeManager.getInstance(context).getLatestNotice();

        if (currentUnreadCount > 0 && noticeDetail != null) {
            femaleEntrance.setVisibility(View.VISIBLE);

            // The body is cast to DynamicNoticeBody. If it is null, the entrance stays visible
            // with whatever it showed before.
            DynamicNoticeBody noticeBody = (DynamicNoticeBody) noticeDetail.body;
            if (noticeBody != null) {
                requestManager.load(noticeBody.targetIcon).asBitmap().centerCrop().dontAnimate()
                        .placeholder(R.drawable.common_head_bg).error(R.drawable.common_head_bg).into(new RoundedBitmapImageViewTarget(dynamicAvatar));
                // Suffix examples: 1 unread gives no suffix, 5 gives "(5)", and 120 gives "(99+)".
                String last2 = "";
                if (currentUnreadCount > 99) {
                    last2 = "(99+)";
                } else if (currentUnreadCount > 1) {
                    last2 = "(" + currentUnreadCount + ")";
                }
                dynamicDescription.setText(noticeBody.getSummaryText(NoticeActivity.this) + last2);
            }
        } else {
            femaleEntrance.setVisibility(View.GONE);
        }
    }

}
