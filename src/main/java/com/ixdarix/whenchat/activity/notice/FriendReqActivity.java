/*
 * Shows the friend-request notices stored on the device as a paged list and lets the user accept a
 * request. onCreate builds the adapter over the shared `notices` list and registers a receiver for
 * incoming notices. It then calls NoticeManager.updateUnreadCount for category 1001 and starts
 * LoadFriendRequestsTask. That task reads one page from NoticeFriendReqDb, beginning after the
 * time of the last loaded item, and posts it to `handler` as messageLoad so the result is handled
 * on the main looper. Accepting sends a protobuf POST through the shared Volley queue. The same
 * item goes to both the success and error listeners so they can update that row.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.NoticeFriendReqDb;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import friendproto.FriendReqAgreeProtos;

/**
 * <p>文件描述：消息中心->好友请求消息列表Activity类<p>
 */

public class FriendReqActivity extends BaseActivity {
    View emptyTipsView;
    RecyclerView recyclerView;
    FriendRequestAdapter friendRequestAdapter;
    private View backView;
    private RequestQueue requestQueue;
    private NoticeReceiverManager receiverManager;
    private CommonDialog tipDialog;
    /**
     * Message what codes for `handler`; a messageLoad message carries the ArrayList<NoticeItem>
     * page read by LoadFriendRequestsTask.
     */
    final int messageLoad = 100;
    private final int messageRefresh = 101;
    private final int messageAction = 102;
    /**
     * Maximum number of rows read from the database per page, for the first load and for each
     * load-more.
     */
    final int pageSize = 30;
    /**
     * The adapter holds this same list, so items appended here appear once the adapter is
     * notified.
     */
    List<NoticeItem> notices = new ArrayList<>();
    /**
     * Paging cursor: the time of the last loaded notice, or null when nothing is loaded yet, which
     * selects the first page.
     */
    private String lastCursor = null;
    /**
     * Created during field initialisation on the UI thread, so it runs its callback on the main
     * looper even when the background task posts to it.
     */
    Handler handler = new Handler(new FriendReqMessageHandler(FriendReqActivity.this));
    LongPressPopupWindow popupWindow;

    NoticeManager noticeHelper;

    /**
     * Only the incoming-notice action is handled here, at mid priority; NoticeActivity registers
     * the same action at low priority. The receiver is unregistered in onDestroy.
     */
    private void registerNoticeReceiver() {
        String[] actions = new String[]{"WC4ActionNoticeReceive"};
        receiverManager = new NoticeReceiverManager(FriendReqActivity.this, new FriendReqReceiverListener(FriendReqActivity.this));
        receiverManager.register(actions, BroadcastPriorities.levelMid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_req_activity);

        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        noticeHelper = NoticeManager.getInstance(this);
        initViews();
        registerNoticeReceiver();

        noticeHelper.updateUnreadCount(1001, true);

        // First page load; `notices` is still empty here, so the cursor resolves to null.
        new LoadFriendRequestsTask().execute();
    }

    private void initViews() {

        backView = findViewById(R.id.vBack);
        // The activity is the click listener; onClick reacts only to this view and finishes the
        // screen.
        backView.setOnClickListener(FriendReqActivity.this);

        emptyTipsView = findViewById(R.id.vBodyEmptyTips);
        recyclerView = findViewById(R.id.rvBody);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FriendReqActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        //创建Adapter
        friendRequestAdapter = new FriendRequestAdapter(FriendReqActivity.this, notices);

        recyclerView.setAdapter(friendRequestAdapter);

        //开启滑动底部自动加载更多功能
        friendRequestAdapter.setOnLoadMoreListener(new FriendReqRefreshListener(FriendReqActivity.this),recyclerView);

        //设置长按监听器
        friendRequestAdapter.setOnItemLongClickListener(new FriendReqLongPressListener(FriendReqActivity.this));

        //设置点击监听器
        friendRequestAdapter.setOnItemChildClickListener(new FriendReqItemClickListener(FriendReqActivity.this));
    }


    @Override
    protected void onDestroy() {
        if (receiverManager != null) {
            receiverManager.unregister();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }


    /**
     * Builds the agree request from the logged-in member state and the requester's memberId, then
     * serialises it to bytes as the POST body. The outcome arrives asynchronously in
     * FriendAcceptResponseListener or FriendAcceptErrorListener.
     */
    void agreeFriendRequest(final NoticeItem item) {
        FriendReqAgreeProtos.FriendReqAgreeRequest.Builder b = FriendReqAgreeProtos.FriendReqAgreeRequest.newBuilder();
        b.setMemberId(AppConfig.loginState).setFriendId(item.memberId);
        final FriendReqAgreeProtos.FriendReqAgreeRequest req = b.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("FriendReqAgree"),
                new FriendAcceptResponseListener(FriendReqActivity.this, item), new FriendAcceptErrorListener(FriendReqActivity.this, item), null);
        AppLogger.info(req.toString());

        request.setBody(req.toByteArray());

        requestQueue.add(request);
    }

    /**
     * Creates the dialog lazily, with one acknowledge button, and reuses it; later calls only swap
     * the message and show it again.
     */
    void showTipDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(FriendReqActivity.this).setRightButton(R.string.wc_i_know, null);
            tipDialog.setCanceledOnTouchOutside(true);
        }
        tipDialog.setMessage(message);
        tipDialog.show();
    }

    //RecycleView 的adapter
    class FriendRequestAdapter extends BaseRecyclerAdapter<NoticeItem, RecyclerViewHolder> {
        private Context context;
        private Map<Integer, String> nicknames;

        public FriendRequestAdapter(Context context, List<NoticeItem> entries) {
            super(R.layout.friend_req_list_item, entries);
            this.context = context;
            this.nicknames = FriendDatabase.getInstance(this.context).getRemarkNames();
        }

        public void refreshNicknames() {
            this.nicknames = FriendDatabase.getInstance(context).getRemarkNames();
            notifyDataSetChanged();
        }


        @Override
        protected void convert(RecyclerViewHolder holder, NoticeItem item) {
            Glide.with(context).load(item.iconImage).asBitmap().centerCrop().dontAnimate().placeholder(R.drawable.common_head_bg)
                    .error(R.drawable.common_head_bg).into(new RoundedBitmapImageViewTarget((ImageView) holder.getView(R.id.ivUserIcon)));
            String displayNickname;
            // The map is keyed by member id; a missing or empty remark falls back to the item's
            // own nickName.
            displayNickname = nicknames.get(item.memberId);
            if (StringUtils.isEmpty(displayNickname)) {
                displayNickname = item.nickName;
            }
            holder.setText(R.id.tvNickname, displayNickname);

            Glide.with(context).load(item.countryFlagUrl).asBitmap().centerCrop().fitCenter().placeholder(R.drawable.common_translucent).error(R.drawable.common_translucent)
                    .into((ImageView) holder.getView(R.id.ivFlag));

            View acceptView = holder.getView(R.id.vActionAccept);
            TextView tvState = holder.getView(R.id.tvState);
            ImageView ivRequesting = holder.getView(R.id.ivRequesting);
            //正在请求中状态
            if (item.read) {
                // In this branch the spinner animates, and both the state text and the accept
                // button are hidden.
                ivRequesting.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivRequesting.getBackground();
                animationDrawable.start();
                tvState.setVisibility(View.GONE);
                acceptView.setVisibility(View.GONE);
            } else {
                // Holders are recycled, so an animation started for another item must be stopped
                // before the spinner is hidden.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivRequesting.getBackground();
                animationDrawable.stop();
                ivRequesting.setVisibility(View.GONE);

                // Checks run in order: agreeState 0 shows "added", agreeState 2 shows "expired",
                // and only then is isExpired() consulted. The accept button appears only for a
                // request that passes all three checks. For example, agreeState 2 shows expired
                // whatever isExpired() returns.
                if (item.agreeState == 0) {
                    tvState.setText(R.string.wc_friend_req_state_added);
                    tvState.setVisibility(View.VISIBLE);
                    acceptView.setVisibility(View.GONE);
                } else if (item.agreeState == 2) {
                    tvState.setText(R.string.wc_friend_req_state_expired);
                    tvState.setVisibility(View.VISIBLE);
                    acceptView.setVisibility(View.GONE);
                } else if (item.isExpired()) {
                    tvState.setText(R.string.wc_friend_req_state_expired);
                    tvState.setVisibility(View.VISIBLE);
                    acceptView.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.GONE);
                    acceptView.setVisibility(View.VISIBLE);
                }
            }


            // Registers these child views so taps on the icon, the nickname or the accept area
            // reach FriendReqItemClickListener.
            holder.addOnClickListener(R.id.ivUserIcon);
            holder.addOnClickListener(R.id.tvNickname);
            holder.addOnClickListener(R.id.vActionAccept);
            // 最后一项不显示底部分割线
            holder.setVisible(R.id.vBottomLine, getHeaderLayoutCount() + getData().size() != holder.getLayoutPosition() + 1);
        }
    }

    /**
     * 加载好友请求数据异步 任务
     */
    class LoadFriendRequestsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... nothings) {
            // Reads the time of the current last item; for example, after 30 items are loaded the
            // cursor is notices.get(29).time.
            lastCursor = notices.size() > 0 ? notices.get(notices.size() - 1).time : null;
            //从数据库中取好友请求消息
            ArrayList<NoticeItem> noticeItems = NoticeFriendReqDb.getInstance(context).getNoticeFriendReqs(lastCursor, pageSize);

            // The page is posted even when it is empty; the handler decides what to do with it.
            handler.sendMessage(Message.obtain(handler, messageLoad, noticeItems));
            return null;
        }
    }
}
