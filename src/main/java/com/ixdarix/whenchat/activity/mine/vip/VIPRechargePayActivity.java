/*
 * Screen for paying a VIP package. Intent extras give the currency type, month count, fee,
 * description, package id and store product id. Type 1 shows PayPal, card and Google Play and
 * starts billing setup; any other type shows Alipay and WeChat. Confirm sends a server order
 * request for the chosen method through the shared Volley queue, and separate listener classes
 * handle the replies by calling back into package-visible members here. A successful payment ends
 * in notifyVipChanged, which broadcasts the change and closes the screen.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.googlebilling.util.IabBroadcastReceiver;
import com.googlebilling.util.IabHelper;
import com.googlebilling.util.Purchase;
import com.googlebilling.util.SkuDetails;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.activity.mine.FeedbackActivity;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.entity.pay.vip.VipAliPayRequest;
import com.ixdarix.whenchat.entity.pay.vip.VipGooglePayRequest;
import com.ixdarix.whenchat.entity.pay.vip.VipPaypalPayRequest;
import com.ixdarix.whenchat.entity.pay.vip.VipStripePayRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;
import proto.alipay.AlipaySignRequest;
import vip.VipPurchaseApi;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP充值支付界面
 *
 */

public class VIPRechargePayActivity extends BaseActivity {
    private RequestQueue requestQueue;

    private TextView descriptionView, totalFeeView,feedbackView;

    private ImageView alipayChoiceView, wechatChoiceView;//支付宝、微信支付
    private ImageView paypalChoiceView, creditCardChoiceView,googleWalletChoiceView;//paypal、信用卡、GoogleWallet

    private LinearLayout cnPayLayout,outCnPayLayout;
    private TextView confirmPayView;
    private int moneyType;//金额类型 0（人民币）；1（美元）
    private int monthNum;
    private float totalFee;
    private String description;
    private String chargePackageId;
    private String currencySymbol;//货币符号
    /**
     * Store product id from the ProductID extra, read by the listeners for the SKU lookup, the
     * inventory consume and the purchase flow, and used here for the Google order.
     */
    String productId;
    /**
     * Made visible while a request or purchase step runs and hidden by the reply listeners;
     * onBackPressed ignores Back while it shows.
     */
    BaseProgressBar progressBar;
    /**
     * Same message code that RechargePayHandler handles as an Alipay result.
     */
    private final int alipayMessageWhat=100;

    //支付请求码
    private final int rechargeRequestCode = 101;
    /**
     * Request code given to the Google purchase flow; onActivityResult routes this code to
     * IabHelper and to the receipt upload.
     */
    private final int googlePurchaseRequestCode = 102;
    private final int chargeRequestCode = 103;

    /**
     * Unregistered in onDestroy when it is non-null.
     */
    IabBroadcastReceiver broadcastReceiver;
    /**
     * SKU details of productId, set by InventoryQueryListener; while null, the Google Play choice
     * shows the intent fee instead of the store price.
     */
    SkuDetails inventory;
    /**
     * Created lazily in startGoogleBilling and reused. onDestroy disposes it and sets it to null,
     * and InventoryQueryListener treats null as a closed screen and returns.
     */
    IabHelper iabHelper = null;
    /**
     * While false, startGoogleBilling runs helper setup again instead of going straight to the
     * order.
     */
    boolean iabReady = false;
    /**
     * Server order for Google Play, replaced by each requestGoogleOrder. Its orderId goes to the
     * purchase flow as payload and into the uploaded receipt, so sendGoogleReceipt and
     * isOrderPurchased need it set first.
     */
    VipGooglePayRequest order;//Google支付

    Handler handler = new RechargePayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge_pay);
        context = this;
        // The same RequestManager queue carries every request this screen sends.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        initViews();
    }

    /**
     * Binds views and click handlers, then calls readIntentExtras. That call comes last because it
     * sets visibility and text on the views bound here.
     */
    private void initViews() {
        progressBar = (BaseProgressBar) findViewById(R.id.pbLoading);

        findViewById(R.id.ivBack).setOnClickListener(this);//返回

        descriptionView = (TextView) findViewById(R.id.tvDescription);//说明
        totalFeeView = (TextView) findViewById(R.id.tvTotalFee);//需要支付的费用

        cnPayLayout = (LinearLayout) findViewById(R.id.llInCNWay);//国内支付
        findViewById(R.id.rlZfbPay).setOnClickListener(this);//支付宝支付
        findViewById(R.id.rlWeChatPay).setOnClickListener(this);//微信支付
        alipayChoiceView = (ImageView) findViewById(R.id.ivZfbChioce);
        wechatChoiceView = (ImageView) findViewById(R.id.ivWeChatChioce);

        outCnPayLayout = (LinearLayout) findViewById(R.id.llOutCNWay);//国外支付
        findViewById(R.id.rlPaypalPay).setOnClickListener(this);//Paypal支付
        findViewById(R.id.rlCreditCardPay).setOnClickListener(this);//信用卡支付
        paypalChoiceView = (ImageView) findViewById(R.id.ivPaypalChioce);
        creditCardChoiceView = (ImageView) findViewById(R.id.ivCreditCardChioce);

        findViewById(R.id.rlGoogleWallet).setOnClickListener(this);//Google支付
        googleWalletChoiceView = (ImageView) findViewById(R.id.ivGoogleWalletChioce);

        confirmPayView = (TextView) findViewById(R.id.tvConfirmPay);//确认支付
        confirmPayView.setOnClickListener(this);
        feedbackView=(TextView)findViewById(R.id.tvFeedback);//问题反馈
        feedbackView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        feedbackView.setOnClickListener(this);

        //读取意图消息
        readIntentExtras();
    }

    /**
     * 读取意图消息
     */
    public void readIntentExtras() {
        // With a null intent nothing is priced or shown, and payType stays -1, so confirm does
        // nothing.
        Intent intent = getIntent();
        if (intent != null) {
            moneyType = intent.getIntExtra("MoneyType", 0);//人民币、美元（注意默认值人民币）
            monthNum = intent.getIntExtra("MonthNum", 1);
            // TotalFee must be present and numeric, or the BigDecimal constructor throws. The
            // value is rounded half up to two places, so "19.995" becomes 20.00, which the price
            // text later shows as 20.0 after float conversion.
            totalFee = new BigDecimal(intent.getStringExtra("TotalFee")).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            description = intent.getStringExtra("Description");
            chargePackageId = intent.getStringExtra("ChargePackageID");
            productId = intent.getStringExtra("ProductID");
            AppLogger.info("monthNum=" + monthNum + ", totalFee=" + totalFee
                    + ", moneyType=" + moneyType + ", description=" + description
                    + ", chargePackageID=" + chargePackageId + ", productID=" + productId);
            // Type 0 and any unknown type both get the domestic layout with Alipay preselected.
            // Only type 1 gets the foreign layout, card preselected, and billing setup with
            // requestOrder false, which prepares the helper without placing an order.
            if (moneyType == 0) {//人民币
                payType = 1;//默认支付宝
                currencySymbol = getString(R.string.wc_rmb);
                cnPayLayout.setVisibility(View.VISIBLE);
            } else if (moneyType == 1) {//美元
                payType = 4;//默认信用卡
                currencySymbol = getString(R.string.wc_dollar);
                outCnPayLayout.setVisibility(View.VISIBLE);
                startGoogleBilling(false);//初始化Google内购
            } else {
                payType = 1;//默认支付宝
                currencySymbol = getString(R.string.wc_rmb);
                cnPayLayout.setVisibility(View.VISIBLE);
            }
            descriptionView.setText(description);
            // Called after payType is set, because refreshPriceText reads it.
            refreshPriceText();
        }
    }

    /**
     * 刷新价格
     */
    final void refreshPriceText() {
        // Only Google Play with loaded SKU details shows the store's price string. Every other
        // case joins the symbol with the float fee, so a fee of 20.00 reads as the symbol followed
        // by 20.0.
        if (payType == 5) {//Google支付
            if (inventory != null) {
                totalFeeView.setText(getString(R.string.wc_actual_payment) + inventory.getPrice());
                confirmPayView.setText(getString(R.string.wc_confirm_payment) + inventory.getPrice());
            } else {
                totalFeeView.setText(getString(R.string.wc_actual_payment) + currencySymbol + totalFee);
                confirmPayView.setText(getString(R.string.wc_confirm_payment) + currencySymbol + totalFee);
            }
        } else {
            totalFeeView.setText(getString(R.string.wc_actual_payment) + currencySymbol + totalFee);
            confirmPayView.setText(getString(R.string.wc_confirm_payment) + currencySymbol + totalFee);
        }
    }

    /**
     * Chosen method: 1 Alipay, 2 WeChat, 3 PayPal, 4 card, 5 Google Play, and -1 before
     * readIntentExtras sets a default.
     */
    private int payType = -1;

    @Override
    public void onClick(View view) {
        // Method rows only change payType and the check icons, and the foreign rows also refresh
        // the price because Google Play can show the store price. No request is sent until the
        // confirm button.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            //以下是国内支付操作
            case R.id.rlZfbPay://支付宝支付
                payType = 1;
                alipayChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_s);//支付方式选择（选中状态）
                wechatChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                break;
            case R.id.rlWeChatPay:
                payType = 2;
                alipayChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                wechatChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_s);//支付方式选择（选中状态）
                break;
            //以下是国外支付操作
            case R.id.rlPaypalPay://Paypal支付
                payType = 3;
                paypalChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_s);//支付方式选择（选中状态）
                creditCardChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                googleWalletChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                refreshPriceText();
                break;
            case R.id.rlCreditCardPay://信用卡支付
                payType = 4;
                paypalChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                creditCardChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_s);//支付方式选择（选中状态）
                googleWalletChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                refreshPriceText();
                break;
            case R.id.rlGoogleWallet://Google支付
                payType= 5;
                paypalChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                creditCardChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_n);//正常状态
                googleWalletChoiceView.setImageResource(R.drawable.me_buy_payment_chioce_s);//支付方式选择（选中状态）
                refreshPriceText();
                break;
            case R.id.tvConfirmPay://确认支付
                if (payType == 1) {//支付宝支付
                    progressBar.setVisibility(View.VISIBLE);
                    requestAlipayOrder();
                } else if (payType == 2) {//微信支付
                } else if (payType == 3) {//Paypal支付
                    // PayPal and card share requestWechatOrder, which builds a VipPaypalPayRequest
                    // with the server type 0 or 1.
                    progressBar.setVisibility(View.VISIBLE);
                    requestWechatOrder(0);//Paypal支付类型0
                } else if (payType == 4) {//信用卡支付
                    progressBar.setVisibility(View.VISIBLE);
                    requestWechatOrder(1);//信用卡支付类型1
                } else if (payType == 5) {//Google支付
                    // If setup has already succeeded, the order is placed at once; otherwise
                    // requestOrder true is handed to a new setup. The progress bar is shown by
                    // requestGoogleOrder rather than here.
                    startGoogleBilling(true);
                }
                break;
            case R.id.tvFeedback:// 问题反馈
                startActivity(new Intent(this,FeedbackActivity.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the progress bar is visible.
        if (progressBar.getVisibility() != View.VISIBLE)
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a payment started with rechargeRequestCode the screen closes whatever the result,
        // broadcasting the change first on RESULT_OK.
        if (requestCode == rechargeRequestCode) {//支付返回
            if (resultCode == RESULT_OK) {
                notifyVipChanged();
            }
            finish();
        } else if (requestCode == googlePurchaseRequestCode) {//内购返回
            // Pass on the activity result to the helper for handling
            if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                AppLogger.debug("onActivityResult handled by IABUtil.");
            }
            // The receipt is read from the returned intent whether or not the helper handled it,
            // and a null intent shows no toast at all. Both purchase data and signature must be
            // non-empty for the success path.
            if (data != null) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (StringUtils.isNotEmpty(purchaseData) && StringUtils.isNotEmpty(signature)) {
                    // Order matters: sendGoogleReceipt reads order.orderId before notifyVipChanged
                    // closes the screen.
                    sendGoogleReceipt(purchaseData, signature);
                    ToastUtils.show(context, R.string.wc_purchase_success);
                    notifyVipChanged();
                } else {
                    ToastUtils.show(context, R.string.wc_purchase_failure);
                }
            }
        } else if (requestCode == chargeRequestCode) {//H5支付返回
            // An H5 payment closes the screen only on RESULT_OK; other results leave it open.
            if (resultCode == RESULT_OK) {
                notifyVipChanged();
                finish();
            }
        }

    }

    private void requestAlipayOrder() {
        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // The Alipay order is built from fee and months, and both reply listeners receive the
        // request object as well as the activity.
        VipAliPayRequest request = new VipAliPayRequest(context, totalFee, monthNum);
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(), new PayOrderResponseListener(this, request),
                new PayOrderErrorListener(this, request), null);
        configuredByteRequest.setBody(request.getBody());
        requestQueue.add(configuredByteRequest);
    }

    /**
     * 发起获取订单信息加签名的请求
     *
     * @param orderInfo 订单信息
     */
    void requestAlipaySign(String orderInfo) {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // The unsigned order string is sent to the RSASignQuery endpoint as a protobuf body;
        // QueryOrderResponseListener is given orderInfo along with the activity.
        AlipaySignRequest.Builder alipaySignRequestBuilder = AlipaySignRequest.newBuilder();
        alipaySignRequestBuilder.setOrderInfo(orderInfo);
        AlipaySignRequest alipaySignRequest = alipaySignRequestBuilder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("RSASignQuery"),
                new QueryOrderResponseListener(this, orderInfo),
                new QueryOrderErrorListener(this), null);
        AppLogger.info(alipaySignRequest.toString());
        request.setBody(alipaySignRequest.toByteArray());
        requestQueue.add(request);
    }

    /**
     * 开启支付宝支付的任务
     *
     * @param orderInfo  订单信息
     * @param signResult 签名结果
     */
    void startAlipayPay(String orderInfo, String signResult) {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // 完整的符合支付宝参数规范的订单信息
        try {
            // The signature is URL-encoded as UTF-8 before it is appended. Every Java platform
            // must support UTF-8, so the catch is not expected to run.
            signResult = URLEncoder.encode(signResult, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: orderInfo a=1 with signature x+y gives a=1&sign="x%2By"&sign_type="RSA".
        String payInfo = orderInfo + "&sign=\"" + signResult
                + "\"&sign_type=\"RSA\"";
        //开启支付宝支付
        AlipayPayRunnable alipayRunnable = new AlipayPayRunnable(this, payInfo);
        // The payment call runs AlipayPayRunnable on a new thread instead of the UI thread.
        new Thread(alipayRunnable).start();
    }

    /**
     * The parameter shadows the payType field. Here it is the server-side type, 0 for PayPal and 1
     * for card, not the screen's 1 to 5 code.
     */
    private void requestWechatOrder(int payType) {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // Replies go to H5PayResponseListener and H5PayErrorListener, each given this request.
        VipPaypalPayRequest request = new VipPaypalPayRequest(context, payType, totalFee, monthNum);
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(), new H5PayResponseListener(this, request),
                new H5PayErrorListener(this, request), null);
        configuredByteRequest.setBody(request.getBody());
        requestQueue.add(configuredByteRequest);
    }

    //Google商店检查相关
    private void startGoogleBilling(boolean requestOrder) {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // This is the entry point both for the early setup from readIntentExtras (requestOrder
        // false) and for the confirm tap (requestOrder true).
        AppLogger.info("iabSetupSuccess=" + iabReady);
        // Once setup has succeeded, a call with requestOrder false does nothing.
        if (iabReady) {
            if (requestOrder) requestGoogleOrder();
        } else {
            // Create the helper, passing it our context and the public key to verify signatures with
            if (iabHelper == null) {
                AppLogger.debug("Creating IAB helper.");
                iabHelper = new IabHelper(this, getString(R.string.wc_googlebillingbase64encodedpublickey));
                iabHelper.enableDebugLogging(false);
            }
            AppLogger.info("Starting setup.");
            // The helper is created only once, so a repeated setup after an earlier one reuses it;
            // IabSetupFinishedListener receives requestOrder.
            iabHelper.startSetup(new IabSetupFinishedListener(this, requestOrder));
        }
    }

    /**
     * Billing listeners are built once with this activity and shared by all billing calls;
     * InventoryQueryListener reads consumeListener from here.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryQueryListener(this);


    /**
     * Passed to every launchPurchaseFlow call.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabPurchaseFinishedListener(this);

    IabHelper.OnConsumeFinishedListener consumeListener = new IabConsumeFinishedListener(this);

    /**
     * Only writes the message to the log with a fixed prefix; nothing is shown to the user.
     */
    void logBillingError(boolean appError, String message) {
        String errorMessage = "**** TrivialDrive Error: " + message;
        AppLogger.info(errorMessage);
    }

    //Google支付请求
    final void requestGoogleOrder() {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // The progress bar shown here is hidden by OrderResponseListener or OrderErrorListener.
        // Each call replaces order, so later steps use the newest order id.
        progressBar.setVisibility(View.VISIBLE);
        order = new VipGooglePayRequest(chargePackageId, productId);
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
                order.getUrl(), new OrderResponseListener(this),
                new OrderErrorListener(this), null);
        configuredByteRequest.setBody(order.getBody());
        requestQueue.add(configuredByteRequest);
    }

    /**
     * 发送Google订单支付收据
     */
    private void sendGoogleReceipt(String purchaseData, String signature) {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // The receipt reuses the order id of the current order, so requestGoogleOrder must have
        // run first.
        VipPurchaseApi.VipPurchaseRequest.Builder requestBuilder = VipPurchaseApi.VipPurchaseRequest.newBuilder();
        // productId and price carry the purchase data and its signature.
        requestBuilder.setUserId(AppConfig.loginState).setOrderId(order.orderId).setProductId(purchaseData).setPrice(signature);
        final VipPurchaseApi.VipPurchaseRequest request = requestBuilder.build();
        //保存一份消费记录到数据库
        GooglePayOrderDatabase.getInstance(context).saveOrder(new PurchaseProcessor(request.getOrderId(),
                request.getProductId(), request.getPrice(), "", "vip"));
        // The record is saved to GooglePayOrderDatabase with type vip before this request is
        // queued. The reply goes to VipPurchaseResponseListener with the built request.
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("VIPGooglePayReceiveIncrease"),
                new VipPurchaseResponseListener(this, request),
                new VipPurchaseErrorListener(this), null);
        AppLogger.info(request.toString());
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    final void launchPurchaseFlow(String productId, String orderId) {
        // orderId goes in as the developer payload that isOrderPurchased later compares. iabHelper
        // must already exist from startGoogleBilling.
        try {
            //调用Google Play内购界面开始购买商品
            iabHelper.launchPurchaseFlow(this, productId, googlePurchaseRequestCode, purchaseListener, orderId);
        } catch (IabHelper.IabAsyncInProgressException e) {
            logBillingError(true, "Error launching purchase flow. Another async operation in progress.");
            // A busy helper shows the unsupported tip, while OrderResponseListener has already
            // hidden the progress bar.
            ToastUtils.show(context, R.string.wc_google_wallet_unsupported_tips);
        }
    }

    /**
     * True only when the purchase's developer payload equals the current order's id, so a purchase
     * made under an older order does not match.
     */
    boolean isOrderPurchased(Purchase purchase) {
        String orderId = purchase.getDeveloperPayload();
        return order.orderId.equals(orderId);
    }

    private void requestPaypalOrder() {

        switch (0) {
            case 1001: {
                JSONObject jObject;
                String data = null;
                try {
                    jObject = new JSONObject("");
                    data = jObject.getString("data");
                    jObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // Builds a Stripe order from fee and months; the WebPay listeners handle the reply.
        VipStripePayRequest request = new VipStripePayRequest(this, totalFee, monthNum);
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(Request.Method.POST,
                request.getUrl(), new WebPayResponseListener(this, request),
                new WebPayErrorListener(this, request), null);
        configuredByteRequest.setBody(request.getBody());
        requestQueue.add(configuredByteRequest);
    }

    /**
     * Sends the local WCActionVIPChanged broadcast and then closes the screen.
     */
    final void notifyVipChanged() {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("WCActionVIPChanged"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver and helper are released before super.onDestroy. Clearing iabHelper makes
        // late inventory results return early.
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }

            if (iabHelper != null) {
                iabHelper.dispose();
                iabHelper = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
