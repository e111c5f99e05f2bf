/*
 * Shows the message list for one chat peer inside the call screen, and sends translation and
 * friend-agree requests for that peer. Construction inflates the layout, registers a broadcast
 * receiver for received, sent and temporary notices, and takes the shared Volley request queue.
 * bindPeer must then be called to create the sender and the list adapter, and it does so only for
 * a valid peer. The broadcast, touch, response and dialog listeners are all handed this view, and
 * the package-private fields (messages, handler, friendState and the host callbacks) are open to
 * other classes in this package. Detaching from the window unregisters the receiver, cancels the
 * sender, closes any open dialog and drops pending handler messages.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.BroadcastPriorities;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.c.notice.NoticeDetailDb;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.entity.notice.ChatNoticeBody;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import friendproto.FriendReqAgreeProtos.FriendReqAgreeRequest;
import translate.TranslateProto.TranslateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面中的消息记录显示控件
 *
 */
public class NoticeListInCallView extends RelativeLayout {

    /* package */ Context context;
    /* package */ ListView messageList;
    /* package */ NoticeSender noticeSender;
    /* package */ NoticeInCallAdapter messageAdapter;
    private FrameLayout messageArea;
    private NoticeReceiverManager receiverManager;
    /**
     * Shared queue from RequestManager; both the translate requests and the friend-agree requests
     * are added to it.
     */
    private RequestQueue requestQueue;
    private String peerName;
    private String peerPhoto;
    /* package */ ActionListener actionListener;
    /* package */ TextCallback textCallback;
    /* package */ DismissCallback dismissCallback;
    /**
     * Both dialogs are created on first use and then reused; onDetachedFromWindow dismisses either
     * one if it is still showing.
     */
    private CommonDialog friendRequestDialog;
    private CommonDialog infoDialog;

    /* package */ int friendState;

    /* package */ int peerId;
    private final int messageTypeA = 101;
    private final int messageTypeB = 102;
    private final int messageTypeC = 103;

    /* package */ String headline;
    /* package */ List<NoticeDetail> messages = new ArrayList<>();
    /* package */ boolean isValidPeer = false;
    /* package */ Handler handler = new Handler(new NoticeListInCallHandler(this));

    public NoticeListInCallView(Context context) {
        this(context, null);
    }

    public NoticeListInCallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeListInCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view itself, so the ids below are found among its new children. The
        // receiver is registered here at construction, before any peer is bound.
        inflate(context, R.layout.notice_list_incall_view, this);
        messageArea = (FrameLayout) findViewById(R.id.flMsgListArea);
        messageList = (ListView) findViewById(R.id.lvMsgList);
        registerNoticeReceiver();
        requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
        messageList.setOnTouchListener(new NoticeTouchListener(this));
    }

    private void registerNoticeReceiver() {
        // The three actions are registered at the high priority level, so in an ordered broadcast
        // this receiver gets them before lower-priority receivers.
        String[] actions = new String[]{
                "WC4ActionNoticeReceive",               // 接收新消息
                "WCActionNoticeSend",                   // 发送消息
                "WCActionNoticeSendTemp"                // 发送临时消息
        };
        receiverManager = new NoticeReceiverManager(getContext(), new NoticeBroadcastListener(this));
        receiverManager.register(actions, BroadcastPriorities.levelHigh);
    }

    @Override
    protected void onDetachedFromWindow() {
        // noticeSender stays null when the bound peer was never valid, so the null checks let such
        // a view detach without error.
        if (receiverManager != null) receiverManager.unregister();
        if (noticeSender != null) noticeSender.cancel();
        if (friendRequestDialog != null && friendRequestDialog.isShowing()) {
            friendRequestDialog.dismiss();
        }
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // against a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 设置消息显示区域大小
     */
    public void setMessageAreaSize(int width, int height) {
        // Changes the existing layout params in place; the new size is read on the next layout
        // pass.
        messageArea.getLayoutParams().width = width;
        messageArea.getLayoutParams().height = height;
    }

    /**
     * 绑定交流方信息
     */
    public void bindPeer(int peerId, String peerName, String peerPhoto, String headline, int friendState) {
        this.peerId = peerId;
        this.peerName = peerName;
        this.peerPhoto = peerPhoto;
        this.headline = headline;
        this.friendState = friendState;
        // A peer counts as valid only if its id is above 100000 and it is not the logged-in user;
        // for any other peer, no adapter is set and the noticeSender is cleared.
        isValidPeer = this.peerId > 100000 && this.peerId != AppConfig.loginState;
        if (isValidPeer) {
            // Each bind builds a new sender and adapter. The adapter wraps the same messages list,
            // so notices already held survive a rebind. It receives friendState as it is at this
            // call; a later setFriendState changes only this view's field.
            noticeSender = new NoticeSender(context, this.peerId, this.peerName, this.peerPhoto);
            noticeSender.setCallback(new NoticeLanguageChangeListener(this));
            messageAdapter = new NoticeInCallAdapter(getContext(), messages, NoticeListInCallView.this.friendState);
            messageAdapter.setCallback(new NoticeListInCallListener(this));
            messageList.setAdapter(messageAdapter);
        } else {
            noticeSender = null;
        }
    }

    /**
     * 根据原通知消息发送相应的翻译请求
     */
    public void sendTranslation(final NoticeDetail notice) {
        // Uses the language code the user picked; with none saved, nothing is marked or sent.
        // messageAdapter must already exist, which needs an earlier bindPeer with a valid peer.
        String language = PreferenceUtils.getString(context, PrefKeys.selectLanCodeKey);
        if (StringUtils.isEmpty(language)) return;
        // The cast assumes the notice body is a ChatNoticeBody; any other body type throws a
        // ClassCastException here.
        final ChatNoticeBody originalMessage = (ChatNoticeBody) notice.body;
        // The body is changed before the request so the refreshed row reflects these values before
        // any response. The same body object is handed to both listeners below to receive the
        // result.
        originalMessage.highlighted = true;
        originalMessage.extra = language;
        originalMessage.sender = "";
        // The changed notice is written to the local notice database only when friendState is 1;
        // otherwise the change lives only in memory.
        if (friendState == 1) {
            NoticeDetailDb.getInstance(context).saveNoticeDetail(notice);
        }
        messageAdapter.refreshItem(messageList, notice);
        TranslateRequest.Builder builder = TranslateRequest.newBuilder();
        // Example: a notice with content "hi" and a saved code "fr" produces a request carrying
        // that notice's id, content "hi" and language "fr". It is sent as protobuf bytes in the
        // POST body to the NoticeTranslatorNew endpoint.
        builder.setNoticeId(notice.noticeId).setContent(originalMessage.content).setLanguage(language);
        TranslateRequest request = builder.build();
        ConfiguredByteRequest translateRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("NoticeTranslatorNew"),
                new NoticeListInCallResponseListener(this, originalMessage, notice),
                new NoticeListInCallErrorListener(this, originalMessage, notice), null);
        AppLogger.info(request.toString());
        translateRequest.setBody(request.toByteArray());
        requestQueue.add(translateRequest);
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    public void setFriendState(int friendState) {
        this.friendState = friendState;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /** Told when the other side's language (the headline) changes. */
    public interface TextCallback {

        void onLanguageChanged(String language);
    }

    /** Told when the user agreed the other side's friend request, or the other side agreed one. */
    public interface ActionListener {

        void onFriendAgreed();

        void onFriendNoticeReceived();
    }

    /** Told when the message list is touched, so the host can hide its input. */
    public interface DismissCallback {

        void onTouchDown();
    }

    /* package */ final void showFriendRequestDialog() {
        // Built once. The ignore button has no listener, and the agree button runs
        // FriendReqAgreeClickListener with this view.
        if (friendRequestDialog == null) {
            friendRequestDialog = new CommonDialog(context)
                    .setMessage(R.string.wc_notice_incall_friend_req_tips)
                    .setLeftButton(R.string.wc_notice_incall_ignore_friend_req, null)
                    .setRightButton(R.string.wc_notice_incall_agree_friend_req, new FriendReqAgreeClickListener(this));
        }
        friendRequestDialog.setCanceledOnTouchOutside(true);
        friendRequestDialog.show();
    }

    /* package */ final void sendFriendRequestAgree() {
        FriendReqAgreeRequest.Builder builder = FriendReqAgreeRequest.newBuilder();
        // The logged-in user's id is sent as the member who agrees, and the bound peer as the
        // friend; peerId is whatever the last bindPeer set.
        builder.setMemberId(AppConfig.loginState).setFriendId(peerId);
        FriendReqAgreeRequest request = builder.build();
        ConfiguredByteRequest agreeRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("FriendReqAgree"),
                new NoticeListResponseListener(this),
                new NoticeListErrorListener(this), null);
        AppLogger.info(request.toString());
        agreeRequest.setBody(request.toByteArray());
        requestQueue.add(agreeRequest);
    }

    /* package */ final void showInfoDialog(String message) {
        // The dialog is built once, but its message is set on every call, so a reused dialog shows
        // the latest text.
        if (infoDialog == null) {
            infoDialog = new CommonDialog(context).setRightButton(R.string.wc_i_know, null);
            infoDialog.setCanceledOnTouchOutside(true);
        }
        infoDialog.setMessage(message);
        infoDialog.show();
    }

}
