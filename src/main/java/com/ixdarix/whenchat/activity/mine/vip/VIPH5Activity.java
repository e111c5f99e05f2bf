/*
 * Hosts the VIP web page in a WebView and bridges it to native code, where the page calls JsBridge
 * to open a currency dialog or to start VIPRechargePayActivity with purchase details. The page URL
 * carries the encoded login state and the device language. The page reloads when a local
 * "WCActionVIPChanged" broadcast arrives, or when an activity result with request code 100 and
 * RESULT_OK comes back. Currency changes go out as a protobuf POST through the shared Volley
 * queue, with VIPH5ResponseListener and VIPH5ErrorListener receiving the replies.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.possession.CurrencyDialog;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import person.PersonCurrencyProto;

/**
 * VIP H5活动页。
 */
public class VIPH5Activity extends BaseActivity {
    private final int requestCode = 100;

    View loadingView;

    private View backButton;

    WebView webView;

    View emptyTipsView;

    private CurrencyDialog possessionDialog;

    private LocalBroadcastManager broadcastManager;

    private RequestQueue requestQueue;

    /**
     * Set by JsBridge.PersonCurrencyModify from the page's string, and pushed into the currency
     * dialog each time it is shown.
     */
    int currencyAmount;

    /**
     * Set true at the very start of onDestroy, before any teardown.
     */
    boolean destroyed3 = false;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vip_h5);

        initViews();

        // 监听VIP变更广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("WCActionVIPChanged");
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // Registered here and unregistered in onDestroy. The receiver ignores a null intent and
        // reloads the WebView only for the "WCActionVIPChanged" action.
        broadcastManager.registerReceiver(vipChangedReceiver, filter);

        // 再次处理未处理的事件
        PurchaseProcessor.processPending(this);
        // Assigned after the receiver and pending-purchase handling; requestCurrencyModify adds to
        // this queue, so it needs onCreate to have completed.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
    }

    private BroadcastReceiver vipChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("WCActionVIPChanged".equals(intent.getAction())) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    };

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backButton = findViewById(R.id.vBack);
        backButton.setOnClickListener(this);
        webView = findViewById(R.id.wvH5Content);
        emptyTipsView = findViewById(R.id.vEmptyTips);
        initWebView();
    }

    private void initWebView() {
        WebSettings ws = webView.getSettings();
        // 设置字符编码
        ws.setDefaultTextEncodingName(Xml.Encoding.UTF_8.name());
        // 设置是否使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 浏览器等比例显示网页
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        // JavaScript must be on for the page to reach the "jumpjava" bridge object registered
        // below.
        ws.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "jumpjava");
        webView.setWebViewClient(new VIPH5WebViewClient(this));
        // The login state is turned into a string, encoded with StringUtils.encode and sent as the
        // ID query parameter, with the device language sent as lang.
        String globalID = StringUtils.encode(AppConfig.loginState + "");
        String url = AppConfig.vipUrl + "?ID=" + globalID + "&lang=" + DeviceUtils.getLanguageType(this);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        destroyed3 = true;
        // A dialog still showing is dismissed before the activity goes, so its window is not
        // leaked.
        if (possessionDialog != null && possessionDialog.isShowing()) {
            possessionDialog.dismiss();
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(vipChangedReceiver);
        }
        try {
            // The WebView is detached from its parent before clearHistory and destroy. Any
            // exception during this teardown is printed and ignored, so super.onDestroy still
            // runs.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Shows the loading view, then POSTs a PersonCurrencyModifyRequest holding the login state and
     * the chosen currency type to the PersonCurrencyModify endpoint as raw protobuf bytes; nothing
     * here hides the loading view again.
     */
    void requestCurrencyModify(int currencyType) {
        loadingView.setVisibility(View.VISIBLE);
        PersonCurrencyProto.PersonCurrencyModifyRequest.Builder builder = PersonCurrencyProto.PersonCurrencyModifyRequest.newBuilder();
        builder
                .setLoginState(AppConfig.loginState)
                .setCurrency(currencyType);
        PersonCurrencyProto.PersonCurrencyModifyRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("PersonCurrencyModify"), new VIPH5ResponseListener(this), new VIPH5ErrorListener(this), null);
        AppLogger.info(request.toString());
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final class JsBridge {

        /**
         * The page's activity, for the currency dialog's listener.
         */
        final VIPH5Activity activity = VIPH5Activity.this;

        public JsBridge() {
        }

        @JavascriptInterface
        public void PersonCurrencyModify(String currency) {
            // The page's string is parsed with NumberUtils.parseInt; the dialog is created on
            // first use and reused afterwards with the new amount.
            currencyAmount = NumberUtils.parseInt(currency);
            if (possessionDialog == null) {
                possessionDialog = new CurrencyDialog(context, new VIPH5PositionListener(this));
            }
            possessionDialog.setCurrency(currencyAmount);
            possessionDialog.show();
        }

        @JavascriptInterface
        public void BuyVIP(String monthNum, String totalFee, String moneyType, String description, String googleProductID, String chargePackageID) {
            AppLogger.info("monthNum=" + monthNum + ", totalFee=" + totalFee + ", moneyType=" + moneyType + ", description=" + description + ", googleProductID=" + googleProductID + ", chargePackageID=" + chargePackageID);
            Intent intent = new Intent(context, VIPRechargePayActivity.class);
            intent.putExtra("MonthNum", NumberUtils.parseInt(monthNum));
            intent.putExtra("TotalFee", totalFee);
            intent.putExtra("MoneyType", NumberUtils.parseInt(moneyType));
            intent.putExtra("Description", description);
            intent.putExtra("ChargePackageID", chargePackageID);
            intent.putExtra("ProductID", googleProductID);
            startActivity(intent);
        }
    }
}
