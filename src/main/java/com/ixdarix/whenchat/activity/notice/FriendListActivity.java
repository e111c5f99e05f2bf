/*
 * Shows the member's friends from the local FriendDatabase in pages of 30. A header row opens the
 * friend-request screen and shows an unread badge. FriendListLoader fills the shared friends list,
 * either replacing it or appending the page that follows the last item's updateTime. It runs
 * through a Handler so reloads can be delayed and then cancelled in onDestroy. Local broadcasts
 * patch the list when a friend is removed, agreed or updated, and schedule a full reload on a
 * friends-update event. Remark edits, deletions and VIP checks go to the server as protobuf POST
 * requests, each preceded by showing loadingView.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syvalio.OnlineStateManager;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import friend.FriendDecreaseProto.FriendDecreaseRequest;
import friendproto.MemoNameModifyProtos.MemoNameModifyRequest;
import member.VipStateProto.VipStateRequest;

import java.util.ArrayList;
import java.util.List;

public class FriendListActivity extends BaseActivity {

    /**
     * Made visible before each server request in this class.
     */
    View loadingView;
    private View backView;
    private View headerView;
    private TextView unreadView;

    private RecyclerView recyclerView;
    FriendListAdapter adapter;
    /**
     * Dismissed at the start of every FriendListLoader run when it is not null.
     */
    LongPressPopupWindow progressDialog;
    FriendMemoDialog friendState;

    private RequestQueue requestQueue;
    private LocalBroadcastManager localBroadcastManager;
    private com.zenberix.RxPermissions permissions;

    /**
     * Page size for local queries; a page shorter than this marks the end of the list.
     */
    private final int pageSize = 30;
    List<FriendInfo> friends = new ArrayList<>();
    FriendInfo currentFriend; //当前好友对象

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the activity's
     * thread. Every loader is posted through it, so all of them can be cleared together in
     * onDestroy.
     */
    Handler handler = new Handler();

    /**
     * Added in onCreate and removed in onDestroy.
     */
    private OnlineStateManager.OnlineStateListener imListener = new FriendListImChangeListener(this);

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            FriendInfo info = null;
            String action = intent.getAction();
            int memberID = 0;
            if ("WCActionFriendDecrease".equals(action)) { //删好友
                // A missing or zero FriendID is ignored. List.remove uses equals, so an entry is
                // removed only if FriendInfo treats an instance built from the ID alone as equal
                // to the listed one.
                memberID = intent.getIntExtra("FriendID", 0);
                if (memberID > 0) {
                    friends.remove(new FriendInfo(memberID));
                    adapter.notifyDataSetChanged();
                }
            } else if ("WCActionFriendAgree".equals(action)) { //同意添加好友
                memberID = intent.getIntExtra("FriendID", 0);
                // The friend is re-read from the local database. Removing it before inserting at
                // index 0 moves a matching entry to the top instead of duplicating it, and a null
                // result leaves the list untouched.
                info = FriendDatabase.getInstance(context).getFriend(memberID);
                if (info != null) {
                    friends.remove(info);
                    friends.add(0, info);
                    adapter.notifyDataSetChanged();
                }
            } else if ("WCActionFriendsUpdate".equals(action)) {//好友列表更新
                // The full reload runs after one second; any reload still pending is cancelled in
                // onDestroy.
                handler.postDelayed(new FriendListLoader(true), 1000);
            } else if ("WCActionPersonInfoUpdate".equals(action)) {
                // Uses the PersonID extra instead of FriendID; otherwise it works like the agree
                // case, so an updated friend moves to the top.
                memberID = intent.getIntExtra("PersonID", 0);
                info = FriendDatabase.getInstance(context).getFriend(memberID);
                if (info != null) {
                    friends.remove(info);
                    friends.add(0, info);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_list_activity);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        permissions = new com.zenberix.RxPermissions(this);
        initViews();
        // The badge starts from the locally stored unread count. initViews must run first because
        // it creates unreadView.
        updateUnreadCount(NoticeMainDatabase.getInstance(context).getUnreadCount(1001));
        // Posted instead of called directly, so the first page loads after onCreate returns, once
        // the adapter, header and receiver are in place.
        handler.post(new FriendListLoader(true));
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("WCActionFriendDecrease");
        filter.addAction("WCActionFriendAgree");
        filter.addAction("WCActionFriendsUpdate");
        filter.addAction("WCActionPersonInfoUpdate");
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(receiver, filter);
        OnlineStateManager.addListener(imListener);
        FriendInfo.pullFriends(this);
    }

    /**
     * A Runnable so it can be posted or delayed on handler. Each run reads one page from the
     * database and updates the adapter on the handler's thread.
     */
    class FriendListLoader implements Runnable {
        private boolean refresh;

        /**
         * true replaces the list starting from the first page; false appends the page after the
         * current last item.
         */
        FriendListLoader(boolean initial) {
            this.refresh = initial;
        }

        @Override
        public void run() {
            String lastUpdateTime = null;
            if (progressDialog != null)
                progressDialog.dismiss();
            // The cursor is the last item's updateTime. A refresh or an empty list passes null
            // instead.
            if (!refresh && friends.size() != 0) {
                FriendInfo item = friends.get(friends.size() - 1);
                lastUpdateTime = item.updateTime;
            }
            ArrayList<FriendInfo> list = FriendDatabase.getInstance(context)
                    .queryFriends(lastUpdateTime, pageSize);
            // The list is cleared only after the query returns, so old rows are replaced by the
            // new page within a single notify.
            if (refresh)
                friends.clear();
            friends.addAll(list);
            adapter.notifyDataSetChanged();
            // Example: with pageSize 30, a page of 12 rows ends paging. A page of exactly 30
            // leaves loading on, and a later run that returns 0 rows ends it then.
            if (list.size() < pageSize)
                adapter.loadMoreEnd(true);
            // Called on every run, after loadMoreEnd in the cases where paging has ended.
            adapter.loadMoreComplete();
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        backView.setOnClickListener(this);

        recyclerView = findViewById(R.id.rvBody);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FriendListAdapter(this, friends);
        adapter.bindToRecyclerView(recyclerView);
        //头
        headerView = View.inflate(this, R.layout.friend_list_friend_req_list_head, null);
        unreadView = headerView.findViewById(R.id.tvUnread);
        headerView.setOnClickListener(this);
        adapter.addHeaderView(headerView);
        // Child clicks come from the message, call, avatar and nickname views registered in
        // convert.
        adapter.setOnItemChildClickListener(new FriendListItemClickListener(this));
        adapter.setOnLoadMoreListener(new FriendListLoadMoreListener(this), recyclerView);
        adapter.setOnItemLongClickListener(new FriendListItemLongClickListener(this));
    }


    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == headerView) {
            // The badge is cleared on screen before the request screen opens; the stored unread
            // count is not touched here.
            updateUnreadCount(0);
            startActivity(new Intent(this, FriendReqActivity.class));
        }
    }

    private void updateUnreadCount(int unread) {
        // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". A count of zero or below
        // hides the badge with INVISIBLE, which keeps its layout space.
        unreadView.setText(unread > 99 ? "99+" : "" + unread);
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending loader, including a delayed reload from a friends-update broadcast,
        // so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        OnlineStateManager.removeListener(imListener);
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    final void modifyMemoName(int friendID, String memoName) {
        // friendID and memoName are handed to the response listener along with the request.
        loadingView.setVisibility(View.VISIBLE);
        MemoNameModifyRequest.Builder builder = MemoNameModifyRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState)
                .setFriendId(friendID)
                .setMemoName(memoName);
        MemoNameModifyRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("MemoNameModify"),
                new FriendRemarkResponseListener(this, friendID, memoName), new FriendRemarkErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    void deleteFriend(FriendInfo info) {
        // The deleted FriendInfo is passed to the response listener, so the listener holds the
        // exact entry that was sent.
        loadingView.setVisibility(View.VISIBLE);
        FriendDecreaseRequest.Builder builder = FriendDecreaseRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState)
                .setFriendId(info.userId);
        FriendDecreaseRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("FriendDecrease"), new FriendDeleteResponseListener(this, info),
                new FriendDeleteErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final void checkCallPermission() {
        //性别标识为1时不检查VIP状态，直接申请权限
        if (PreferenceUtils.getInt(context, PrefKeys.genderKey) == 1) {
            // Only with a gender preference of 1 does the camera request start at once.
            requestCameraPermission();
        } else {
            // Otherwise a server VIP check comes first. No VIP flag is kept in this class, so
            // every call attempt makes a fresh request.
            requestVipState();
        }
    }

    private void requestVipState() {
        loadingView.setVisibility(View.VISIBLE);
        VipStateRequest.Builder builder = VipStateRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        VipStateRequest request = builder.build();
        // The result is delivered to FriendListResponseListener, which receives this activity.
        // showOpenVipDialog and requestCameraPermission are not private, so they can be called
        // from outside this class.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("VIPStateCheck"), new FriendListResponseListener(this),
                new FriendListErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final void showOpenVipDialog() {
        new CommonDialog(context)
                .setMessage(R.string.wc_openvip_call)
                .setLeftButton(R.string.wc_cancel, null)
                .setRightButton(R.string.wc_immediately_opened, new FriendListVipClickListener(this))
                .show();
    }

    final void requestCameraPermission() {
        // The grant result arrives asynchronously in FriendListCameraPermissionConsumer.
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new FriendListCameraPermissionConsumer(this));
    }

    /**
     * Binds FriendInfo rows: avatarUrl for the round avatar, remark or nickname for the name,
     * signature for the flag image, and userId for the online flag.
     */
    class FriendListAdapter extends BaseRecyclerAdapter<FriendInfo, RecyclerViewHolder> {
        Context context;

        public FriendListAdapter(Context context, List<FriendInfo> data) {
            super(R.layout.friend_list_list_item, data);
            this.context = context;
        }

        @Override
        protected void convert(RecyclerViewHolder helper, FriendInfo item) {
            Glide.with(context)
                    .load(item.avatarUrl).asBitmap().centerCrop().dontAnimate()
                    .placeholder(R.drawable.common_head_bg)
                    .error(R.drawable.common_head_bg)
                    .into(new RoundedBitmapImageViewTarget((ImageView) helper.getView(R.id.ivUserIcon)));
            // Online accounts are checked as strings, so userId is converted first; for example,
            // 1024 is looked up as "1024".
            if (OnlineStateManager.onlineAccounts.contains("" + item.userId))
                helper.setVisible(R.id.vOnlineFlag, true);
            else helper.setVisible(R.id.vOnlineFlag, false);
            // A non-empty remark name is shown in the nickname field in place of the nickname;
            // signature holds the country flag image (the CountryFlagUrl column).
            helper.setText(R.id.tvNickname, StringUtils.isEmpty(item.remark) ? item.nickname : item.remark);
            Glide.with(context)
                    .load(item.signature).asBitmap().centerCrop().dontAnimate()
                    .placeholder(R.drawable.common_translucent)
                    .error(R.drawable.common_translucent)
                    .into((ImageView) helper.getView(R.id.ivFlag));
            helper.addOnClickListener(R.id.vMsg)
                    .addOnClickListener(R.id.vCall);
            // Hides the bottom line on the last row only. Example: 1 header and 5 friends give
            // positions 1 to 5, and at position 5 the check 1 + 5 == 5 + 1 holds, so the line is
            // hidden.
            helper.setVisible(R.id.vBottomLine, !(getHeaderLayoutCount() + getData().size() == helper.getPosition() + 1));
            helper.addOnClickListener(R.id.ivUserIcon);
            helper.addOnClickListener(R.id.tvNickname);
            helper.getView(R.id.vMsg).setOnTouchListener(touchListener);
            helper.getView(R.id.vCall).setOnTouchListener(touchListener);
        }

        /**
         * Built when the adapter is constructed, so one listener instance serves the message and
         * call buttons of every row.
         */
        private View.OnTouchListener touchListener = new ButtonBounceTouchListener(this);
    }


    final void requestAudioPermission() {
        // The result is handled asynchronously by FriendListAudioPermissionConsumer.
        permissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new FriendListAudioPermissionConsumer(this));
    }

    void showPermissionTips(String permission) {
        // The explanation text is chosen by permission; for any other permission the dialog has no
        // preset message.
        CommonDialog dialog = new CommonDialog(context);
        if (Manifest.permission.CAMERA.equals(permission)) {
            dialog.setMessage(R.string.wc_camera_permisson_tips);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            dialog.setMessage(R.string.wc_audio_permission_tips);
        }
        dialog.setRightButton(R.string.wc_goto_set, new FriendListBackClickListener(this));
        // An outside tap does not dismiss it; the settings button goes to
        // FriendListBackClickListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
