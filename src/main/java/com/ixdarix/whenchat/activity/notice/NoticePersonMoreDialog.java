/*
 * Dialog pinned to the bottom of the screen that offers homepage, remark, inform, blacklist and
 * delete-friend actions for one friend, plus cancel. show slides the two panels in. dismiss first
 * plays a hide animation whose DismissAnimationListener moves dismissState, so the window closes
 * only when that animation ends. It also holds helpers that post blacklist and friend-decrease
 * protobuf requests to the shared Volley queue, answered by this package's listener classes, and
 * one that sends a local friend-decrease broadcast.
 */
package com.ixdarix.whenchat.activity.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.android.volley.Request;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DisplayUtils;

import member.BlackListProto.BlackListRequest;
import friend.FriendDecreaseProto.FriendDecreaseRequest;

/**
 * 聊天页更多操作对话框
 */
public class NoticePersonMoreDialog extends Dialog implements View.OnClickListener {

    /**
     * The friend that the requests and the broadcast refer to; setFriendId can change it after
     * construction.
     */
    private int friendId;

    /**
     * Callbacks for the five action rows; each one is followed by an animated dismiss.
     */
    interface MoreDialogListener {
        void onHomepage();
        void onRemark();
        void onInform();
        void onBlacklist();
        void onDeleteFriend();
    }

    private MoreDialogListener listener;

    /**
     * -1 means shown and not yet closing, 0 means the hide animation is running, and 1 means it
     * has ended, so the next dismiss really closes the window.
     */
    int dismissState = -1;
    private View cancelView,  topView;
    Context context;

    public NoticePersonMoreDialog(Context context, int friendId, MoreDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_person_more);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window itself is not animated; only the panels move, through showAnimation and
        // hideAnimation.
        window.setWindowAnimations(0);
        // A touch outside cancels the dialog, which also ends in the overridden dismiss and so
        // animates.
        setCanceledOnTouchOutside(true);

        topView = findViewById(R.id.vTop);
        findViewById(R.id.vHomepage).setOnClickListener(this);
        findViewById(R.id.vRemark).setOnClickListener(this);
        findViewById(R.id.vInform).setOnClickListener(this);
        findViewById(R.id.vBlacklist).setOnClickListener(this);
        findViewById(R.id.vDeleteFriend).setOnClickListener(this);
        cancelView = findViewById(R.id.vCancel);
        cancelView.setOnClickListener(this);

        setFriendId(friendId);
    }

    public void setFriendId(int friendId){
        this.friendId = friendId;
    }

    /**
     * dismissState is reset here because the last close left it at 1, which would make the next
     * dismiss skip the hide animation.
     */
    @Override
    public void show() {
        dismissState = -1;
        super.show();
        showAnimation();
    }

    /**
     * While the state is 0 a second dismiss call is ignored, so repeated taps do not restart the
     * hide animation.
     */
    @Override
    public void dismiss() {
        if(dismissState == 1) {
            super.dismiss();
        }else if(dismissState == -1) {
            hideAnimation();
        }
    }

    /**
     * The top panel rises from 330dp below over 350ms with overshoot. The cancel row rises from
     * 69dp below, starting at 250ms and lasting 100ms, so both land at 350ms. Fill-after keeps
     * them in their final place.
     */
    private void showAnimation(){
        Animation topShowAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DisplayUtils.dp2px(context, 330),
                Animation.ABSOLUTE, 0
        );
        topShowAnimation.setInterpolator(new OvershootInterpolator());
        topShowAnimation.setDuration(350);
        topShowAnimation.setFillEnabled(true);
        topShowAnimation.setFillAfter(true);

        Animation cancelShowAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DisplayUtils.dp2px(context, 69),
                Animation.ABSOLUTE, 0
        );
        cancelShowAnimation.setInterpolator(new OvershootInterpolator());
        cancelShowAnimation.setFillEnabled(true);
        cancelShowAnimation.setFillAfter(true);
        cancelShowAnimation.setStartOffset(250);
        cancelShowAnimation.setDuration(100);

        //执行动画
        topView.startAnimation(topShowAnimation);
        cancelView.startAnimation(cancelShowAnimation);
    }

    /**
     * The cancel row drops 69dp in 70ms at once, while the top panel waits 120ms and then drops
     * 330dp over 250ms, ending at 370ms. The dismiss listener sits on this later animation, so the
     * window closes only after both have finished.
     */
    private void hideAnimation(){
        Animation topHideAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DisplayUtils.dp2px(context, 330)
        );

        topHideAnimation.setDuration(250);
        topHideAnimation.setStartOffset(120);
        topHideAnimation.setFillEnabled(true);
        topHideAnimation.setFillAfter(true);
        topHideAnimation.setAnimationListener(new DismissAnimationListener(this));

        Animation cancelHideAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, DisplayUtils.dp2px(context, 69)
        );
        cancelHideAnimation.setFillEnabled(true);
        cancelHideAnimation.setFillAfter(true);
        cancelHideAnimation.setDuration(70);

        //执行动画
        cancelView.startAnimation(cancelHideAnimation);
        topView.startAnimation(topHideAnimation);
    }

    @Override
    public void onClick(View v) {
        // Every action row calls the listener when one is set and then calls dismiss; the cancel
        // row only calls cancel.
        switch(v.getId()){
            case R.id.vHomepage:
                if(listener != null)
                    listener.onHomepage();
                dismiss();
                break;
            case R.id.vRemark:
                if(listener != null)
                    listener.onRemark();
                dismiss();
                break;
            case R.id.vInform:
                if(listener != null)
                    listener.onInform();
                dismiss();
                break;
            case R.id.vBlacklist:
                if(listener != null)
                    listener.onBlacklist();
                dismiss();
                break;
            case R.id.vDeleteFriend:
                if(listener != null)
                    listener.onDeleteFriend();
                dismiss();
                break;
            case R.id.vCancel:
                cancel();
                break;
        }
    }

    /**
     * 发送好友减少通知
     */
    private void sendFriendDecreaseBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get the
        // friend id under the FriendID extra.
        Intent intent = new Intent("WCActionFriendDecrease");
        intent.putExtra("FriendID", friendId);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送加入黑名单
     */
    private void sendBlacklistIncrease(){
        // The sender is the logged-in member from AppConfig.loginState and the target is friendId.
        // The protobuf bytes become the POST body sent to the BlackListIncrease URL.
        BlackListRequest.Builder builder = BlackListRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState).setFriendId(friendId);
        BlackListRequest request = builder.build();
        ConfiguredByteRequest req = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("BlackListIncrease"),
                new BlacklistResponseListener(this), new BlacklistErrorListener(this),
                null);
        AppLogger.info(request.toString());
        req.setBody(request.toByteArray());
        // Replies arrive at BlacklistResponseListener or BlacklistErrorListener, which show their
        // messages through this dialog's context.
        com.ixdarix.whenchat.network.RequestManager.getInstance(context.getApplicationContext()).getRequestQueue().add(req);
    }

    /**
     * 删除好友
     */
    private void sendFriendDecrease(){
        // Same pattern as sendBlacklistIncrease, but a FriendDecreaseRequest is posted to the
        // FriendDecrease URL and answered by the FriendDecrease listeners.
        FriendDecreaseRequest.Builder builder = FriendDecreaseRequest.newBuilder();
        builder.setMemberId(AppConfig.loginState).setFriendId(friendId);
        FriendDecreaseRequest req = builder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("FriendDecrease"),
                new FriendDecreaseResponseListener(this), new FriendDecreaseErrorListener(this),
                null);
        AppLogger.info(req.toString());
        request.setBody(req.toByteArray());
        com.ixdarix.whenchat.network.RequestManager.getInstance(context.getApplicationContext()).getRequestQueue().add(request);
    }
}
