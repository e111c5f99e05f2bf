/*
 * Shows the people the logged-in member has chatted with, as fetched from the server, and lets the
 * user add each one as a friend, message them or start a call. loadChattedPersons posts a protobuf
 * ChattedPersonRequest built from AppConfig.loginState, and its response and error listeners
 * receive this activity together with the chattedPersons list that the adapter renders. After the
 * first load, local broadcasts and the online-state listener keep the rows current. A VIP change
 * reloads the whole list, while a friend-agree or friend-decrease event flips a single row's
 * count. A call attempt goes through checkCallPermission, which either opens the VIP dialog or
 * starts a camera permission request through RxPermissions.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.CallItem;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;
import com.ixdarix.whenchat.utils.recyclerviewutil.RecyclerViewHolder;
import com.ixdarix.whenchat.view.CommonDialog;
import com.ixdarix.whenchat.view.RoundedBitmapImageViewTarget;

import chatproto.ChattedPersonBrowseProtos.ChattedPersonRequest;
import friendproto.FriendIncreaseProtos.AddFriendRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChattedPersonActivity extends BaseActivity {

    private View backView;
    View bodyEmptyTipsView;
    SwipeRefreshLayout refreshLayout;
    TextView linkView;
    private RecyclerView recyclerView;
    ChattedPersonAdapter adapter;
    private RequestQueue requestQueue;
    private LocalBroadcastManager localBroadcastManager;
    private CommonDialog tipsDialog;
    private com.zenberix.RxPermissions permissions;

    /**
     * The adapter is given this list at construction, and the receiver below updates it in place.
     */
    List<CallItem> chattedPersons = new ArrayList<>();
    /**
     * Defaults to 0; checkCallPermission treats only the value 1 as allowing a call without the
     * VIP dialog.
     */
    int vipStatus;
    CallItem currentPerson = null;

    /**
     * Built with this activity. It is added to OnlineStateManager in onCreate and removed in
     * onDestroy.
     */
    private OnlineStateManager.OnlineStateListener imListener = new ChattedPersonChangeListener(this);

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            // A VIP change fetches the whole list from the server again instead of patching rows.
            if ("WCActionVIPChanged".equals(action))
                loadChattedPersons();
            else if ("WCActionFriendAgree".equals(action)) {
                // itemType holds each row's member ID, so the broadcast's FriendID is matched
                // against it. A missing extra yields 0, which matches only a row whose itemType is
                // 0.
                int memberID = intent.getIntExtra("FriendID", 0);
                int size = chattedPersons.size();
                int i;
                for (i = 0; i < size; i++) {
                    if (memberID == chattedPersons.get(i).itemType) {
                        // Count 1 is the state that convert renders with the message button. Only
                        // the first matching row is updated, and only its position is redrawn.
                        chattedPersons.get(i).count = 1;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if ("WCActionFriendDecrease".equals(action)) {
                int memberID = intent.getIntExtra("FriendID", 0);
                int size = chattedPersons.size();
                int i;
                for (i = 0; i < size; i++) {
                    if (memberID == chattedPersons.get(i).itemType) {
                        // Setting count back to 0 makes convert show the add-friend button again
                        // for that row.
                        chattedPersons.get(i).count = 0;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatted_person_activity);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        permissions = new com.zenberix.RxPermissions(this);
        // initViews must run before loadChattedPersons, because that method touches
        // bodyEmptyTipsView, and before any listener can reach the adapter.
        initViews();
        loadChattedPersons();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WCActionVIPChanged");
        filter.addAction("WCActionFriendAgree");
        filter.addAction("WCActionFriendDecrease");
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // it is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(receiver, filter);
        OnlineStateManager.addListener(imListener);
    }

    private void initViews() {
        backView = findViewById(R.id.vBack);
        backView.setOnClickListener(this);

        bodyEmptyTipsView = findViewById(R.id.vBodyEmptyTips);
        refreshLayout = findViewById(R.id.srlBody);
        recyclerView = findViewById(R.id.rvBody);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // In vertical mode, DividerItemDecoration uses the drawable's intrinsic height across the
        // row width. The transparent 10dp rectangle therefore adds spacing without a visible line,
        // and the width of 100 has no visible effect.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        GradientDrawable decoration = new GradientDrawable();
        decoration.setShape(GradientDrawable.RECTANGLE);
        decoration.setColor(Color.TRANSPARENT);
        decoration.setSize(100, DisplayUtils.dp2px(this, 10));
        itemDecoration.setDrawable(decoration);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ChattedPersonAdapter(this, chattedPersons);
        recyclerView.setAdapter(adapter);
        // The footer holds an underlined link that starts hidden; clicking it goes to the VIP
        // click listener.
        View foot = View.inflate(this, R.layout.chatted_person_list_foot, null);
        linkView = foot.findViewById(R.id.tvLink);
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.setVisibility(View.GONE);
        linkView.setOnClickListener(new ChattedPersonVipClickListener(this));

        // Added as a footer so it stays below the last data row.
        adapter.addFooterView(foot);

        refreshLayout.setOnRefreshListener(new ChattedPersonRefreshListener(this));
        // Child clicks are registered per row in convert: avatar, nickname, message, add and call.
        // All of them are dispatched to this one listener.
        adapter.setOnItemChildClickListener(new ChattedPersonItemClickListener(this));
    }


    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener and receiver are removed before super.onDestroy so no callback reaches this
        // activity once it is destroyed. The null check covers the case where onCreate failed
        // before registering.
        OnlineStateManager.removeListener(imListener);
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    final void checkCallPermission() {
        // Example: vipStatus 0 with gender preference 1 still requests the camera, while vipStatus
        // 0 with gender 0 shows the VIP dialog.
        if (vipStatus == 1 || PreferenceUtils.getInt(context, PrefKeys.genderKey) == 1)
            requestCameraPermission();
        else showOpenVipDialog();
    }

    final void loadChattedPersons() {
        // The empty-state view is hidden before the request is sent, so an old empty tip does not
        // stay up during a reload.
        bodyEmptyTipsView.setVisibility(View.GONE);
        ChattedPersonRequest.Builder builder = ChattedPersonRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState);
        ChattedPersonRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("ChattedPersonBrowse"), new ChattedPersonListResponseListener(this),
                new ChattedPersonListErrorListener(this), null);
        // The serialized protobuf, carrying only the logged-in member ID, is sent as the raw POST
        // body.
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * Sends a FriendIncrease request using the row's itemType as the friend ID. The item is handed
     * to the response listener so the reply can be tied to that row.
     */
    void addFriend(CallItem item) {
        AddFriendRequest.Builder builder = AddFriendRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState)
                .setFriendId(item.itemType);
        AddFriendRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("FriendIncrease"), new AddFriendResponseListener(this, item), new AddFriendErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    void showTips(String tips) {
        // The tips dialog is built once and reused. Later calls only replace the message, so the
        // button and cancel-on-touch settings are applied on the first call alone.
        if (tipsDialog == null) {
            tipsDialog = new CommonDialog(this)
                    .setRightButton(R.string.wc_i_know, null);
            tipsDialog.setCanceledOnTouchOutside(true);
        }
        tipsDialog.setMessage(tips);
        tipsDialog.show();
    }

    private void showOpenVipDialog() {
        // A new dialog is built on every call, unlike showTips. The confirm button goes to
        // VipClickListener, and cancel just closes the dialog.
        new CommonDialog(context)
                .setMessage(R.string.wc_openvip_call)
                .setLeftButton(R.string.wc_cancel, null)
                .setRightButton(R.string.wc_immediately_opened, new VipClickListener(this))
                .show();
    }


    private void requestCameraPermission() {
        // The grant result arrives asynchronously in ChattedPersonPermissionCallback; nothing here
        // waits for it.
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(new ChattedPersonPermissionCallback(this));
    }

    /**
     * Binds each CallItem to a row. title is the avatar URL, subtitle the fallback name, content
     * the flag image URL, itemType the member ID used for online state and remark lookup, and
     * count the friend state.
     */
    class ChattedPersonAdapter extends BaseRecyclerAdapter<CallItem, RecyclerViewHolder> {
        Context context;
        private Map<Integer, String> nicknames;

        public ChattedPersonAdapter(Context context, List<CallItem> data) {
            super(R.layout.chatted_person_list_item, data);
            this.context = context;
            // Remark names keyed by member ID are read once here and stay stale until reloadData
            // runs.
            nicknames = FriendDatabase.getInstance(this.context).getRemarkNames();
        }

        /**
         * Re-reads the remark names and redraws every row. Online flags are refreshed too, because
         * convert reads both at bind time.
         */
        public void reloadData() {
            nicknames = FriendDatabase.getInstance(context).getRemarkNames();
            notifyDataSetChanged();
        }

        @Override
        protected void convert(RecyclerViewHolder helper, final CallItem item) {
            // The placeholder and error drawables are the same, so a missing or failing avatar URL
            // still shows the default head image.
            Glide.with(context)
                    .load(item.title).asBitmap().centerCrop().dontAnimate()
                    .placeholder(R.drawable.common_head_bg)
                    .error(R.drawable.common_head_bg)
                    .into(new RoundedBitmapImageViewTarget((ImageView) helper.getView(R.id.ivUserIcon)));
            helper.addOnClickListener(R.id.ivUserIcon);
            // Online accounts are checked as strings, so the int member ID is converted first; for
            // example, itemType 1024 is looked up as "1024".
            if (OnlineStateManager.onlineAccounts.contains("" + item.itemType))
                helper.setVisible(R.id.vOnlineFlag, true);
            else helper.setVisible(R.id.vOnlineFlag, false);
            // The remark name wins when it is not empty; otherwise the row falls back to subtitle,
            // including when the map has no entry for itemType.
            String nickName = nicknames.get(item.itemType);
            helper.setText(R.id.tvNickname, StringUtils.isEmpty(nickName) ? item.subtitle : nickName);
            helper.addOnClickListener(R.id.tvNickname);
            Glide.with(context)
                    .load(item.content).asBitmap().centerCrop().dontAnimate()
                    .placeholder(R.drawable.common_translucent)
                    .error(R.drawable.common_translucent)
                    .into((ImageView) helper.getView(R.id.ivFlag));
            View msgView = helper.getView(R.id.vMsg);
            View addView = helper.getView(R.id.vAddFriend);
            // Each branch sets both views, because recycled rows would otherwise keep the previous
            // item's visibility. For example, count 2 hides both.
            if (item.count == 0) { //未加好友
                addView.setVisibility(View.VISIBLE);
                msgView.setVisibility(View.GONE);
            } else if (item.count == 1) {//已加好友
                addView.setVisibility(View.GONE);
                msgView.setVisibility(View.VISIBLE);
            } else { //其他情况，不显示信息框和好友状态框
                addView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
            }
            // Click targets are registered again on every bind, and the three buttons share the
            // adapter's single touch listener.
            helper.addOnClickListener(R.id.vMsg);
            helper.addOnClickListener(R.id.vAddFriend);
            helper.addOnClickListener(R.id.vCall);
            msgView.setOnTouchListener(touchListener);
            addView.setOnTouchListener(touchListener);
            helper.getView(R.id.vCall).setOnTouchListener(touchListener);
        }

        /**
         * This field initializer runs when the adapter is constructed, so one listener instance
         * serves every row.
         */
        private View.OnTouchListener touchListener = new ChattedPersonBounceTouchListener(this);
    }

    final void requestAudioPermission() {
        // As with the camera request, the result is handled asynchronously by
        // BackCallPermissionListener.
        permissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new BackCallPermissionListener(this));
    }


    final void showPermissionTips(String permission) {
        // The explanation text is chosen by permission; for any other permission the dialog has no
        // preset message.
        CommonDialog dialog = new CommonDialog(context);
        if (Manifest.permission.CAMERA.equals(permission)) {
            dialog.setMessage(R.string.wc_camera_permisson_tips);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            dialog.setMessage(R.string.wc_audio_permission_tips);
        }
        dialog.setRightButton(R.string.wc_goto_set, new ChattedPersonBackListener(this));
        // An outside tap does not dismiss it; the settings button goes to
        // ChattedPersonBackListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
