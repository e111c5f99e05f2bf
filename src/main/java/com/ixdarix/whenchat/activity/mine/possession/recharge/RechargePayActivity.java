/*
 * Lets the user pick a payment channel for a recharge package passed in the launching Intent,
 * shows the diamond amount and price, and starts the matching payment flow. MoneyType decides
 * whether the domestic (Alipay, WeChat) or overseas (PayPal, credit card, Google wallet) options
 * appear, and it sets the default payType. Confirm dispatches on payType. Alipay goes from an
 * order request to a sign request and then to AlipayPayTask on a worker thread. PayPal and card
 * post one overseas order. Google wallet sets up IabHelper once, then posts an order whose orderNo
 * becomes the purchase payload. finishWithPayment ends every successful path by broadcasting an
 * asset change and returning the credited amount.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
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
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ChannelInfo;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.pay.increase.AliPayIncreaseRequest;
import com.ixdarix.whenchat.entity.pay.increase.GooglePaySendRequest;
import com.ixdarix.whenchat.entity.pay.increase.PaypalSendRequest;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.entity.pay.increase.StripeSendRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import pay.ChargeProto.ChargeOrder;
import pay.GooglePayProto.GooglePayReceive;
import proto.alipay.AlipaySignRequest;

/**
 * 充值支付页面
 */
public class RechargePayActivity extends BaseActivity {

    /**
     * Visible only while Google wallet is the selected channel; the credit card and PayPal picks
     * hide it again.
     */
    private View googleWalletTips;
    private TextView actualPayment;
    private TextView confirmPayment;

    private TextView goodsMoney;
    private TextView feedback;

    /**
     * Both containers start hidden. isDestroyedApi17 makes exactly one of them visible, based on
     * MoneyType.
     */
    private LinearLayout chineseType;
    private LinearLayout abroadType;

    private ImageView aliPayButton;
    private ImageView weChatPayButton;
    private ImageView payPalButton;
    private ImageView creditCardButton;
    private ImageView googleWalletImageView;

    /**
     * Made visible before each order request. While it is visible, onBackPressed ignores the back
     * key.
     */
    BaseProgressBar progressBar;
    /**
     * Shared Volley queue from RequestManager. Every order, sign and receipt request in this
     * screen is added to it.
     */
    private RequestQueue requestQueue;

    /**
     * Built once from the Intent extras. Every request object and every price text reads the
     * package, amount and fee from it.
     */
    ChargeOrder chargeOrder;
    private String currencyName;
    private int moneyType;

    private final int requestCodeBasic = 100;
    /**
     * Request codes that onActivityResult matches. On RESULT_OK, 101 reports payment code D and
     * 103 reports code F. 102 is handed to IabHelper by launchGooglePurchase, so the purchase
     * result comes back here.
     */
    private final int requestCodeGoogleReceive = 101;
    private final int requestCodeGooglePurchase = 102;
    private final int requestCodeWallet = 103;

    /**谷歌支付工具类*/
    IabBroadcastReceiver broadcastReceiver;
    /**商品信息*/
    SkuDetails inventory;
    /**
     * Created lazily by setupGoogleWallet and reused across setup attempts. onDestroy disposes it
     * and sets it back to null.
     */
    IabHelper iabHelper = null;

    /**
     * -1表示未选择任何支付方式
     * 1支付宝充值   2微信充值   3PayPal充值    4信用卡充值   5谷歌钱包充值
     */
    private int payType = -1;
    /**
     * When true, setupGoogleWallet skips billing setup and either does nothing or goes straight to
     * placing the order.
     */
    boolean isGoogleSetupFinished = false;
    /**
     * Factor for the Google wallet amount. A package of 100 shows and reports (int)(100 * 0.70f) =
     * 70.
     */
    float discountRate = 0.70f;

    Handler mHandler = new PayResultHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_pay);
        // Assigned before RequestManager.getInstance and initViews, because both of them, and the
        // later toasts, use context.
        context = this;
        RequestManager requestManager = RequestManager.getInstance(context);
        requestQueue = requestManager.getRequestQueue(); //volley
        // Must follow setContentView, since initViews looks up views in that layout.
        initViews();
    }

    private void initViews() {
        progressBar = findViewById(R.id.pbLoading);

        // Every click target is routed to onClick, which switches on the view id.
        findViewById(R.id.ivBack).setOnClickListener(this);

        goodsMoney = findViewById(R.id.tvZbAmount);
        actualPayment = findViewById(R.id.tvTotalFee);

        chineseType = findViewById(R.id.llInCNWay);
        findViewById(R.id.rlZfbPay).setOnClickListener(this);
        findViewById(R.id.rlWeChatPay).setOnClickListener(this);
        aliPayButton = findViewById(R.id.ivZfbChioce);
        weChatPayButton = findViewById(R.id.ivWeChatChioce);

        abroadType = findViewById(R.id.llOutCNWay);
        findViewById(R.id.rlPaypalPay).setOnClickListener(this);
        findViewById(R.id.rlCreditCardPay).setOnClickListener(this);
        payPalButton = findViewById(R.id.ivPaypalChioce);
        creditCardButton = findViewById(R.id.ivCreditCardChioce);

        findViewById(R.id.rlGoogleWallet).setOnClickListener(this);
        googleWalletImageView = findViewById(R.id.ivGoogleWalletChioce);
        googleWalletTips = findViewById(R.id.vGoogleWalletTips);

        confirmPayment = findViewById(R.id.tvConfirmPay);
        confirmPayment.setOnClickListener(this);

        feedback = findViewById(R.id.tvFeedback);
        //给“遇到问题”textview添加下划线
        feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        feedback.setOnClickListener(this);

        //显示国内渠道或国外渠道
        isDestroyedApi17();
    }

    /**
     * 该方法的作用是根据钻石类型来显示国内或国外渠道，同时从前一个页面传递过来的数据
     */
    public void isDestroyedApi17() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing MoneyType reads as 0 and is treated as domestic. Any value other than 0 or
            // 1 falls back to domestic too.
            moneyType = intent.getIntExtra("MoneyType", 0);
            if (0 == moneyType) {
                payType = 1;
                currencyName = getString(R.string.wc_rmb);
                chineseType.setVisibility(View.VISIBLE);
            } else if (1 == moneyType) {
                // Overseas defaults to credit card (4). Domestic defaults to Alipay (1).
                payType = 4;
                currencyName = getString(R.string.wc_dollar);
                abroadType.setVisibility(View.VISIBLE);
                // Starts billing setup early without placing an order, so the store price can be
                // loaded before the user picks Google wallet.
                setupGoogleWallet(false);
            } else {
                //数据有误，默认设置国内充值
                payType = 1;
                currencyName = getString(R.string.wc_rmb);
                chineseType.setVisibility(View.VISIBLE);
            }
            // A missing ChargeZbAmount defaults to 0. The string fields are copied exactly as the
            // caller passed them.
            chargeOrder = ChargeOrder.newBuilder()
                    .setChargePackageId(intent.getStringExtra("ChargePackageID")) //套餐ID
                    .setChargeZbAmount(intent.getIntExtra("ChargeZbAmount", 0)) //钻豆数量
                    .setTotalFee(intent.getStringExtra("TotalFee")) //总价
                    .setChargePackageFlag(intent.getStringExtra("ChargePackageFlag")) //充值标识
                    .setProductId(intent.getStringExtra("ProductID")) //产品ID
                    .build();

            // Runs after chargeOrder is built, because every branch of refreshPriceText reads it.
            refreshPriceText();
        }
    }

    /**
     * Only payType 5 changes the display. It shows the discounted amount and, once inventory is
     * loaded, the store's price string without currencyName. Before inventory loads, it falls back
     * to the Intent fee. Every other channel shows the full amount and currencyName followed by
     * TotalFee.
     */
    final void refreshPriceText() {
        /**如果是谷歌钱包充值，价格需要从谷歌商店里面读取，其他渠道使用接口返回的价格*/
        if (payType == 5) {
            // The cast truncates. For 15 diamonds, 15 * 0.70f = 10.5, which shows as 10.
            goodsMoney.setText((int) (chargeOrder.getChargeZbAmount() * discountRate) + "");

            if (null != inventory) {
                // The store price string is shown alone, with no currencyName added in front of
                // it.
                actualPayment.setText(getString(R.string.wc_actual_payment) + inventory.getPrice());
                confirmPayment.setText(getString(R.string.wc_confirm_payment) + inventory.getPrice());
            } else {
                actualPayment.setText(getString(R.string.wc_actual_payment) + currencyName + chargeOrder.getTotalFee());
                confirmPayment.setText(getString(R.string.wc_confirm_payment) + currencyName + chargeOrder.getTotalFee());
            }
        } else {
            goodsMoney.setText(chargeOrder.getChargeZbAmount() + "");
            actualPayment.setText(getString(R.string.wc_actual_payment) + currencyName + chargeOrder.getTotalFee());
            confirmPayment.setText(getString(R.string.wc_confirm_payment) + currencyName + chargeOrder.getTotalFee());
        }
    }

    @Override
    public void onClick(View v) {
        // The channel cases only set payType and swap the choice icons within their own group.
        // Only the overseas cases call refreshPriceText, because only the switch to or from Google
        // wallet changes the amount or price.
        switch (v.getId()) {
            case R.id.ivBack: //返回
                finish();
                break;
            case R.id.rlZfbPay: //支付宝
                payType = 1;
                aliPayButton.setImageResource(R.drawable.me_buy_payment_chioce_s);
                weChatPayButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                break;
            case R.id.rlCreditCardPay: //信用卡
                payType = 4;
                payPalButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                creditCardButton.setImageResource(R.drawable.me_buy_payment_chioce_s);
                googleWalletImageView.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletTips.setVisibility(View.GONE);
                refreshPriceText();
                break;
            case R.id.rlPaypalPay: //PayPal支付
                payType = 3;
                payPalButton.setImageResource(R.drawable.me_buy_payment_chioce_s);
                creditCardButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletImageView.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletTips.setVisibility(View.GONE);
                refreshPriceText();
                break;
            case R.id.rlGoogleWallet: //谷歌支付
                payType = 5;
                payPalButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                creditCardButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletImageView.setImageResource(R.drawable.me_buy_payment_chioce_s);
                googleWalletTips.setVisibility(View.VISIBLE);
                refreshPriceText();
                break;
            case R.id.rlWeChatPay: //微信支付
                payType = 2;
                aliPayButton.setImageResource(R.drawable.me_buy_payment_chioce_n);
                weChatPayButton.setImageResource(R.drawable.me_buy_payment_chioce_s);
                break;
            case R.id.tvConfirmPay: //确认支付
                // payType 2 (WeChat) does nothing on confirm. payType 5 calls
                // setupGoogleWallet(true), which runs billing setup first when needed and shows
                // the progress bar only once the order request starts.
                if (1 == payType) {
                    progressBar.setVisibility(View.VISIBLE);
                    requestAlipayOrder();
                } else if (2 == payType) {
                    //微信支付在此不做处理
                } else if (3 == payType) {
                    // The argument passed to requestOverseasOrder selects the channel: 0 means
                    // PayPal and 1 means credit card.
                    progressBar.setVisibility(View.VISIBLE);
                    //PayPal订单
                    requestOverseasOrder(0);
                } else if (4 == payType) {
                    progressBar.setVisibility(View.VISIBLE);
                    //信用卡订单
                    requestOverseasOrder(1);
                } else if (5 == payType) {
                    //谷歌钱包订单
                    setupGoogleWallet(true);
                }
                break;
            case R.id.tvFeedback: //遇到问题
                startActivity(new Intent(RechargePayActivity.this, FeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    private void postResultCode(int resultCode) {
        // Posts the toast to the UI thread, so this can be called from a worker thread or a
        // network callback.
        runOnUiThread(new ShowToastRunnable(this, resultCode));
    }

    @Override
    public void onBackPressed() {
        //避免刚刚确认支付后就点返回
        if (progressBar.getVisibility() != View.VISIBLE) {
            // Back is ignored while the progress bar is visible, so the screen stays open during
            // an order in flight.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 101 reports code D only on RESULT_OK, but the screen closes in either case.
        if (requestCode == requestCodeGoogleReceive) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithPayment("D");
            }
            finish();
        } else if (requestCode == requestCodeGooglePurchase) {
            /**
             * Pass on the activity result to the helper for handling
             */
            if (null != iabHelper && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // IabHelper is given the result first. The purchase extras are then also read
                // directly below, whether or not the helper handled them.
                AppLogger.debug("onActivityResult handled by IABUtil.");
            }
            if (data != null) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                // Both extras must be non-empty. In that case the receipt is sent, success is
                // shown and the discounted amount is reported with code E. A result with no data
                // Intent shows nothing.
                if (StringUtils.isNotEmpty(purchaseData) && StringUtils.isNotEmpty(signature)) {
                    sendGooglePurchaseReceipt(purchaseData, signature);
                    ToastUtils.show(context, R.string.wc_purchase_success);
                    finishWithPayment("E");
                } else {
                    ToastUtils.show(context, R.string.wc_purchase_failure);
                }
            }
        } else if (requestCode == requestCodeWallet && Activity.RESULT_OK == resultCode) {
            // Result 103 is acted on only when it is RESULT_OK. It reports code F.
            finishWithPayment("F");
            finish();
        }
    }

    /**
     * 支付宝下单接口
     */
    private void requestAlipayOrder() {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        // Step one of Alipay: the request object is passed to both listeners, so they can read its
        // order data when the response arrives.
        final AliPayIncreaseRequest request = new AliPayIncreaseRequest(context, chargeOrder);
        final ConfiguredByteRequest aliPayOrderRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new PayResponseListener(RechargePayActivity.this, request), new PayErrorListener(RechargePayActivity.this, request), null);
        // The POST body is the serialized order that AliPayIncreaseRequest built from chargeOrder.
        aliPayOrderRequest.setBody(request.getBody());
        requestQueue.add(aliPayOrderRequest);
    }

    /**
     * 支付宝签名接口
     */
    void requestAlipaySign(String orderInfo) {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        // Step two of Alipay: the server signs orderInfo at RSASignQuery.
        // AlipayOrderResponseListener keeps orderInfo so it can be joined with the returned
        // signature.
        AlipaySignRequest.Builder builder = AlipaySignRequest.newBuilder();
        builder.setOrderInfo(orderInfo);
        AlipaySignRequest alipaySignRequest = builder.build();
        String url = BaseRequest.buildUrl("RSASignQuery");
        ConfiguredByteRequest aliPaySignRequest = new ConfiguredByteRequest(Request.Method.POST, url,
                new AlipayOrderResponseListener(this, orderInfo), new AlipayOrderErrorListener(this), null);
        aliPaySignRequest.setBody(alipaySignRequest.toByteArray());
        requestQueue.add(aliPaySignRequest);
    }

    /**
     * 支付宝支付过程
     */
    void payWithAlipay(String orderInfo, String sign) {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        try {
            // The signature is URL-encoded before it is quoted into the pay string. The exception
            // cannot occur for UTF-8, so sign is always the encoded form.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: orderInfo a="1" with sign x gives a="1"&sign="x"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        Runnable payRunnable = new AlipayPayTask(RechargePayActivity.this, payInfo);
        // 在子线程中执行支付
        Thread payThread = new Thread(payRunnable);
        // AlipayPayTask runs on a new worker thread, off the UI thread.
        payThread.start();
    }

    /**
     * PayPal或信用卡下单请求
     *
     * @param payType 0 PayPal支付  1信用卡支付
     */
    private void requestOverseasOrder(final int payType) {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        // The parameter shadows the payType field. It carries only 0 (PayPal) or 1 (card), and the
        // field is left unchanged.
        final PaypalSendRequest request = new PaypalSendRequest(context, payType, chargeOrder);
        final ConfiguredByteRequest getStripeKeyRequest = new ConfiguredByteRequest(
                Request.Method.POST, request.getUrl(),
                new PaypalOrderResponseListener(this, request), //正确回调
                new PaypalOrderErrorListener(this, request), //失败回调
                null
        );
        getStripeKeyRequest.setBody(request.getBody());
        requestQueue.add(getStripeKeyRequest);
    }

    /**
     * 请求谷歌商店钱包
     */
    private void setupGoogleWallet(boolean needSubmit) {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        AppLogger.info("iabSetupSuccess=" + isGoogleSetupFinished);
        // Once setup has finished, a call with needSubmit false is a no-op, and a call with true
        // places the order directly.
        if (isGoogleSetupFinished) {
            if (!needSubmit) return;

            requestGoogleWalletOrder();
            return;
        }

        //只有在尚未执行谷歌钱包配置初始化工作的时候，才去执行初始化工作
        if (iabHelper == null) {
            // The helper is built only once, but startSetup runs again on every call made before
            // setup finishes.
            AppLogger.debug("Creating IAB helper.");
            iabHelper = new IabHelper(RechargePayActivity.this, getString(R.string.wc_googlebillingbase64encodedpublickey));
            iabHelper.enableDebugLogging(false);
        }

        AppLogger.info("Starting setup.");
        // The listener receives needSubmit, so it can go on to place the order after a successful
        // setup.
        iabHelper.startSetup(new BillingSetupListener2(this, needSubmit));
    }

    void logGoogleWalletError(boolean needSubmit, String errorTip) {
        // Only logs. needSubmit is ignored.
        AppLogger.info("**** TrivialDrive Error: " + errorTip);
    }

    /**
     * 请求谷歌商店钱包订单
     */
    GooglePaySendRequest googleWalletOrder;

    final void requestGoogleWalletOrder() {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Kept in a field because its orderNo later becomes the purchase payload, which
        // isCurrentPurchase checks, and the receipt's order id.
        googleWalletOrder = new GooglePaySendRequest(chargeOrder);
        ConfiguredByteRequest googlePayOrderRequest = new ConfiguredByteRequest(Request.Method.POST, googleWalletOrder.getUrl(),
                new PayOrderListener(this), new PayOrderErrorListener(this), null);
        googlePayOrderRequest.setBody(googleWalletOrder.getBody());
        requestQueue.add(googlePayOrderRequest);
    }

    /**
     * 请求谷歌商店钱包通知
     */
    private void sendGooglePurchaseReceipt(String purchaseInfo, String sign) {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        // Precondition: googleWalletOrder must already be set by requestGoogleWalletOrder in this
        // activity, or reading orderNo fails.
        GooglePayReceive.Builder builder = GooglePayReceive.newBuilder();
        // productId, price and currency carry the purchase data, its signature and the channel.
        builder.setUserId(AppConfig.loginState).setOrderId(googleWalletOrder.orderNo)
                .setProductId(purchaseInfo).setPrice(sign).setCurrency(ChannelInfo.getChannelCode(RechargePayActivity.this));
        GooglePayReceive googlePayReceive = builder.build();

        //存入数据库
        GooglePayOrderDatabase.getInstance(context).saveOrder(
                new PurchaseProcessor(googlePayReceive.getOrderId(), googlePayReceive.getProductId(),
                        googlePayReceive.getPrice(), googlePayReceive.getCurrency(), "diamond")
        );

        String url = BaseRequest.buildUrl("GooglePayReceiveIncrease");
        // PayNotifyListener is given the receipt it is confirming.
        ConfiguredByteRequest googlePayReceiveRequest = new ConfiguredByteRequest(Request.Method.POST, url, new PayNotifyListener(this, googlePayReceive), new PayNotifyErrorListener(this), null);
        AppLogger.info(googlePayReceive.toString());
        googlePayReceiveRequest.setBody(googlePayReceive.toByteArray());
        requestQueue.add(googlePayReceiveRequest);
    }

    final void launchGooglePurchase(String productId, String orderNo) {
        try {
            // orderNo is passed as the developer payload. inventoryListener holds the
            // OnIabPurchaseFinishedListener. iabHelper must already exist and be set up.
            iabHelper.launchPurchaseFlow(RechargePayActivity.this, productId, requestCodeGooglePurchase, inventoryListener, orderNo);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // If another billing operation is still running, this only logs and shows the
            // unsupported toast. It does not retry.
            logGoogleWalletError(true, "Error launching purchase flow. Another async operation in progress.");
            ToastUtils.show(context, R.string.wc_google_wallet_unsupported_tips);
        }
    }

    /**
     * Returns true only when the purchase's payload equals the current order's orderNo. A null
     * payload gives false, and googleWalletOrder must not be null.
     */
    boolean isCurrentPurchase(Purchase purchase) {
        String productId = purchase.getDeveloperPayload();
        return googleWalletOrder.orderNo.equals(productId);
    }

    /**
     * 请求信用卡订单
     */
    private void requestCreditCardOrder() {
        switch (0) {
            case 1001:
                String json = null;
                try {
                    JSONObject object = new JSONObject("");
                    json = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", json);
                break;
            default:
                break;
        }

        // Posts a StripeSendRequest built from chargeOrder. Both listeners receive the request
        // object.
        final StripeSendRequest request = new StripeSendRequest(chargeOrder);
        final ConfiguredByteRequest stripePayOrderRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new WebPayListener(RechargePayActivity.this, request), new WebPayErrorListener2(RechargePayActivity.this, request), null);
        stripePayOrderRequest.setBody(request.getBody());
        requestQueue.add(stripePayOrderRequest);
    }

    /**
     * 成功支付金额后，根据数据操作处理完成后关闭充值页面。
     *
     * @param Payment E 谷歌钱包付款
     */
    void finishWithPayment(String Payment) {
        //支付完成后，发送资产变化广播
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WCActionPossessionChanged"));

        // The caller receives the Payment code and the credited ChargeZbAmount with RESULT_OK. The
        // broadcast goes out first, so other screens update their assets.
        final Intent organIntent = new Intent();
        organIntent.putExtra("Payment", Payment);
        if (Payment == "E") {
            organIntent.putExtra("ChargeZbAmount", (int) (chargeOrder.getChargeZbAmount() * discountRate));
        } else {
            organIntent.putExtra("ChargeZbAmount", chargeOrder.getChargeZbAmount());
        }

        setResult(Activity.RESULT_OK, organIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each step is guarded against null, and any exception is swallowed, so super.onDestroy
        // always runs.
        try {
            if (null != broadcastReceiver) {
                unregisterReceiver(broadcastReceiver);
            }

            if (null != iabHelper) {
                iabHelper.dispose();
                // Set to null after dispose, so later code sees that no helper exists.
                iabHelper = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * These are created when the object is constructed, with this. Their names don't match their
     * roles: purchaseListener handles inventory queries, and inventoryListener handles finished
     * purchases.
     */
    IabHelper.QueryInventoryFinishedListener purchaseListener = new InventoryQueryListener(this);

    IabHelper.OnIabPurchaseFinishedListener inventoryListener = new PurchaseFinishedListener2(this);

    IabHelper.OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener2(this);
}
