/*
 * Hosts the invite page as a WebView and bridges the page's JavaScript to native withdraw,
 * exchange, share and rule screens. onCreate loads the page with the encoded login state and
 * language, posts an invitation-info request and registers a local receiver that reloads the page
 * when possessions change. The share dialog is built on the first share request, with title, text,
 * link and image taken from a word config chosen by the page's share type. Network results go to
 * listener objects given this activity. onDestroy dismisses the dialogs, unregisters the receiver,
 * releases the share API and tears down the WebView.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.H5Activity;
import com.ixdarix.whenchat.activity.mine.possession.ExchangeActivity;
import com.ixdarix.whenchat.activity.mine.possession.earnings.WithdrawActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.account.AppWordConfig;
import com.ixdarix.whenchat.entity.account.WordConfigRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import commonproto.ShareSuccess;
import proto.InviteProto;
import proto.ReadStateProto;
import protocol.ShareInfo;

/**
 * @Description 邀请页面
 */

public class InviteH5Activity extends BaseActivity {

    /**
     * Checked in onActivityResult, which reloads the page after the
     * withdraw screen returns OK.
     */
    private final int withdrawRequestCode = 100;

    /**
     * Package-private so the listener objects created with this activity can reach these views and
     * fields from the same package.
     */
    View loadingView;
    private View backView;
    private View inviteDetailView;
    View inviteDetailRedDot;
    WebView webView;
    View emptyTipsView;

    private ShareDialog shareDialog;
    QrCodeDialog qrCodeDialog;
    private ShareSuccessDialog tipsDialog;

    private RequestQueue requestQueue;
    Context context;
    private UMShareAPI shareApi;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set at the start of onDestroy, and checked by showTipsDialog so a late network callback does
     * not show a dialog on a finishing activity.
     */
    private boolean destroyed = false;

    /**
     * 用户邀请相关信息
     */
    ShareInfo.Result userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_h5);

        context = this;
        // Every request in this class goes through this shared queue.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        shareApi = UMShareAPI.get(this);

        initViews();
        // Sent once per creation; the result and error go to ShareInfoListener and
        // ShareInfoErrorListener.
        requestInvitationInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("WCActionPossessionChanged");
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Registered here and unregistered in onDestroy, so reloads happen only while the activity
        // exists.
        localBroadcastManager.registerReceiver(possessionReceiver, filter);

    }

    private void initViews(){
        loadingView = this.findViewById(R.id.vLoading);
        backView = this.findViewById(R.id.vBack);
        inviteDetailView = this.findViewById(R.id.vInviteDetail);
        inviteDetailRedDot = this.findViewById(R.id.vInviteDetailRedDot);
        backView.setOnClickListener(this);
        inviteDetailView.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wvH5Content);
        emptyTipsView = this.findViewById(R.id.vEmptyTips);

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.name());
        // With no cache, each load and reload fetches fresh balance and reward data from the
        // server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript is needed for the page to call the methods of the bridge added below.
        webSettings.setJavaScriptEnabled(true);

        // The page reaches the JsBridge methods through the global object named "jumpjava", for
        // example jumpjava.Withdrawals().
        webView.addJavascriptInterface(new JsBridge(), "jumpjava");
        webView.setWebViewClient(new InviteWebViewClient(this));

        String formatId = StringUtils.encode("" + AppConfig.loginState);
        int language = DeviceUtils.getLanguageType(this);
        // The result has the form inviteMoneyUrl?ID=<encoded login state>&lang=<language type>.
        String url = AppConfig.inviteMoneyUrl+"?ID=" + formatId + "&lang=" + language;
        webView.loadUrl(url);
    }

    private void requestInvitationInfo() {
        InviteProto.InvitationInfoRequest.Builder infoBuilder = InviteProto.InvitationInfoRequest
                .newBuilder();

        infoBuilder.setUserId(AppConfig.loginState);

        InviteProto.InvitationInfoRequest infoRequest = infoBuilder.build();

        int mMethod = Request.Method.POST;
        String mUrl = BaseRequest.buildUrl("InvitationInfoQuery");

        // The body is set before queuing, because a request without it would be sent empty.
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(mMethod, mUrl, new ShareInfoListener(this), new ShareInfoErrorListener(this), null);
        configuredByteRequest.setBody(infoRequest.toByteArray());

        requestQueue.add(configuredByteRequest);
    }

    @Override
    public void onClick(View v) {
        if(v == backView){
            onBackPressed();
        } else if (v == inviteDetailView) {
            // The red dot is hidden at once, and the read state is then reported to the server
            // without waiting for its reply.
            inviteDetailRedDot.setVisibility(View.GONE);
            requestReadStateModify();

            Intent intent = new Intent(this, InviteDetailActivity.class);
            startActivity(intent);
        }
    }

    private void requestReadStateModify() {
        ReadStateProto.ReadStateModifyRequest.Builder modifyBuilder = ReadStateProto.ReadStateModifyRequest
                .newBuilder();

        modifyBuilder.setUserId(AppConfig.loginState);

        ReadStateProto.ReadStateModifyRequest modifyRequest = modifyBuilder.build();

        int mMethod = Request.Method.POST;
        String mUrl = BaseRequest.buildUrl("ReadStateModify");

        // The result of the read-state call goes to ShareRecordListener and
        // ShareRecordErrorListener.
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(mMethod, mUrl, new ShareRecordListener(this), new ShareRecordErrorListener(this), null);
        configuredByteRequest.setBody(modifyRequest.toByteArray());

        requestQueue.add(configuredByteRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the share API so third-party share flows can complete their
        // callbacks.
        shareApi.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the withdraw screen started by the bridge reloads the page
        // to show the new balance.
        if (requestCode == withdrawRequestCode && resultCode == Activity.RESULT_OK) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(possessionReceiver);
        }
        // Dialogs still showing are dismissed so they are not left attached to a destroyed window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (shareApi != null) {
            shareApi.release();
        }
        // Any exception during WebView teardown is printed and ignored, so super.onDestroy still
        // runs.
        try {
            // 先从父布局移除，再销毁WebView
            if (webView != null) {

                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.clearHistory();
                webView.destroy();
                // Clearing the field lets later null checks, such as the one in onActivityResult,
                // skip the destroyed view.
                webView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * @param shareType
     * @Description 显示分享列表
     */
    private void showShareDialog(String shareType) {
        // The dialog is built only once, so the QR code item depends on whether userInfo had a
        // share URL at the first share request.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareApi);
            if (userInfo != null && StringUtils.isNotEmpty(userInfo.getShareUrl())) {
                shareDialog.setQrCodeCallback(new QrCodeShowCallback(this));
            }
            shareDialog.setShareListener(new ShareResultListener(this));
        }
        // Share type "2" maps to 2 and "3" to 3; any other value, null included, maps to 1.
        int type = 1;
        if ("2".equals(shareType)) {
            type = 2;
        } else if ("3".equals(shareType)) {
            type = 3;
        }
        AppWordConfig wordConfig = WordConfigRequest.getWordConfig(this, type, false);
        // With no word config, the dialog keeps its current title, text, link and image, which are
        // the defaults on first creation.
        if (wordConfig != null) {
            shareDialog.setShareTitle(wordConfig.title);
            shareDialog.setShareDescription(wordConfig.description);
            // The login state is appended to the share URL.
            shareDialog.setShareUrl(wordConfig.linkUrl + AppConfig.loginState);
            shareDialog.setShareImageUrl(wordConfig.imageUrl);
        }
        shareDialog.show();
    }

    /**
     * Reports a successful share for the logged-in member; the reply goes to RewardInfoListener
     * and RewardErrorListener.
     */
    final void requestShareSuccess() {
        ShareSuccess.Query.Builder infoBuilder = ShareSuccess.Query
                .newBuilder();

        infoBuilder.setMemberID(AppConfig.loginState);

        ShareSuccess.Query infoRequest = infoBuilder.build();

        int mMethod = Request.Method.POST;
        String mUrl = BaseRequest.buildUrl("ShareSuccess");

        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(mMethod, mUrl,
                new RewardInfoListener(this), new RewardErrorListener(this), null);
        AppLogger.info(infoRequest.toString());
        configuredByteRequest.setBody(infoRequest.toByteArray());

        requestQueue.add(configuredByteRequest);
    }

    /**
     * @Description 分享成功领取奖励提示
     */
    final void showTipsDialog(String rewardsInfo) {
        // A blank rewards text shows nothing.
        if (destroyed || StringUtils.isBlank(rewardsInfo)) {
            return;
        }
        // One tips dialog is reused, and only its text changes between shows.
        if (tipsDialog == null) {
            tipsDialog = new ShareSuccessDialog(this);
        }
        tipsDialog.setRewardsInfo(rewardsInfo);
        tipsDialog.show();
    }

    /**
     * @Description 收益变化监听器
     */
    private BroadcastReceiver possessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so an intent with another action does not reload the
            // page.
            if (intent == null || !"WCActionPossessionChanged".equals(intent.getAction())) {
                return;
            }

            if (webView != null) {
                webView.reload();
            }
        }
    };


    /**
     * The object exposed to the page as "jumpjava"; each annotated method can be called by the
     * page script.
     */
    private final class JsBridge {

        public JsBridge() {
        }

        /**
         * @Description 提现
         */
        @JavascriptInterface
        public void Withdrawals() {
            Intent intent = new Intent(context, WithdrawActivity.class);
            intent.putExtra(WithdrawActivity.EXTRA_ENTRANCE, WithdrawActivity.ENTRANCE_TYPE_SPECIAL);
            // Started for a result so onActivityResult can reload the page once withdrawal
            // succeeds.
            startActivityForResult(intent, withdrawRequestCode);
        }

        /**
         * @Description 兑换
         */
        @JavascriptInterface
        public void Exchange() {
            Intent intent = new Intent(context, ExchangeActivity.class);
            startActivity(intent);
        }

        /**
         * @param shareType
         * @Description 显示分享框
         */
        @JavascriptInterface
        public void InvitationNew(final String shareType) {
            // Bridge methods run on the WebView's own thread; the dialog is made and shown on the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(shareType);
                }
            });
        }

        /**
         * @param url
         * @Description 跳转H5活动规则页面
         */
        @JavascriptInterface
        public void RuleNew(String url) {
            Intent intent = new Intent(context, H5Activity.class);
            // The page supplies the rules URL, which is passed to H5Activity unchanged under the
            // "WebUrl" extra.
            intent.putExtra("WebUrl", url);

            startActivity(intent);
        }

    }

}
