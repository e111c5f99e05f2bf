/*
 * Lets the user pick a way to pay for a diamond package and starts that payment. The arguments
 * from newInstance fill the package fields in onCreate, and initPayMethod turns them into the
 * ChargeOrder that every request uses and picks the default method from the currency. The confirm
 * button dispatches on payType to Alipay, PayPal, card or the Google Play in-app flow. Each
 * request goes to the server through the shared Volley queue, with callback objects that hold this
 * fragment and read its package-private fields. Any completed payment ends in finishPayment, which
 * reports the result to the hosting activity and closes it.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixdarix.whenchat.activity.LazyFragment;
import com.ixdarix.whenchat.config.AppConfig;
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
import com.ixdarix.whenchat.c.notice.GooglePayOrderDatabase;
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
 * Description :充值钻石-支付方式列表页
 */
public class RechargePayFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Shared queue from RequestManager, taken in onCreate; every order, sign and receipt request
     * is added to it.
     */
    private RequestQueue requestQueue;

    /**
     * Read by the listener classes for toasts, database access and broadcasts.
     */
    Context context;
    private TextView confirmPayView;
    /**
     * Made visible when a request starts and hidden again by the result or error callbacks.
     */
    BaseProgressBar loadingBar;

    /**
     * Equals the what value that AlipayResultHandler reacts to.
     */
    private final int alipayResultWhat = 100;//支付宝充值结果反馈

    /**
     * A RESULT_OK answer to this request code ends the recharge with payment code D.
     */
    private final int googleWalletDoneRequestCode = 101;

    /**
     * Also passed to launchPurchaseFlow, so the Play purchase result comes back to
     * onActivityResult under this code.
     */
    private final int iabPurchaseRequestCode = 102;//Google pay Inapp Item 购买的requestCode

    /**
     * A RESULT_OK answer to this request code ends the recharge with payment code F.
     */
    private final int googleWalletCancelRequestCode = 103;

    /**
     * Selected method: 1 Alipay, 2 WeChat, 3 PayPal, 4 credit card, 5 Google wallet. It is set by
     * initPayMethod and onClick and read when the user confirms.
     */
    private int payType = -1;

    /**
     * The package fields are only used to build order in initPayMethod.
     */
    private String chargePackageId = "";//钻石套餐表id
    private String chargePackageFlag = "";//钻石套餐cid
    private String productId = "";
    private int chargeZbAmount;//购买的钻石数量

    private String totalFee = "";//总金额

    private LinearLayout inCnLayout;//国内
    private ImageView zfbChoice;//支付宝
    private ImageView weChatChoice;//微信

    private LinearLayout outCnLayout;//国外
    private ImageView paypalChoice;//Paypal
    private ImageView creditCardChoice;//信用卡
    private ImageView googleWalletChoice;//GoogleWallet
    private TextView googleWalletTips;


    /**
     * Built once in initPayMethod. Every server request and the diamond amount in finishPayment
     * read it, so no payment may start before onViewCreated has run.
     */
    ChargeOrder order;

    private int moneyType;//0:RMB，1:USD

    private String currencyUnit;//货币单位

    /**
     * Applied to the diamond count both in the Google wallet tip and in the amount finishPayment
     * reports for code E; results are truncated by an int cast.
     */
    float discountRate = 0.7f;//google，扣除30%后的收益

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment, so results sent through it are handled there and not on the payment thread started
     * in startAlipayPayment.
     */
    Handler alipayHandler = new AlipayResultHandler(this);

    public RechargePayFragment() {

    }

    /**
     * @param chargePackageId   钻石套餐表  id
     * @param chargeZbAmount    购买的钻石数量
     * @param totalFee          总金额
     * @param chargePackageFlag 钻石套餐  cid
     * @param productId         规格id
     * @param moneyType         货币单位（RMB-0，USD-1）
     * @return A new instance of fragment RechargePayFragment.
     */
    public static RechargePayFragment newInstance(String chargePackageId, int chargeZbAmount, String totalFee, String chargePackageFlag, String productId, int moneyType) {
        // The values go into the arguments Bundle so they survive the fragment being recreated;
        // onCreate reads the same keys.
        RechargePayFragment fragment = new RechargePayFragment();
        Bundle args = new Bundle();

        args.putString("ChargePackageID", chargePackageId);
        args.putInt("ChargeZbAmount", chargeZbAmount);
        args.putString("TotalFee", totalFee);
        args.putString("ChargePackageFlag", chargePackageFlag);
        args.putString("ProductID", productId);
        args.putInt("MoneyType", moneyType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, which needs this context for RequestManager.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        Bundle bundle = getArguments();
        // Without arguments the defaults stay: empty strings, a zero amount and moneyType 0, which
        // initPayMethod treats as RMB.
        if (null != bundle) {
            chargePackageId = bundle.getString("ChargePackageID");
            chargeZbAmount = bundle.getInt("ChargeZbAmount");
            totalFee = bundle.getString("TotalFee");
            chargePackageFlag = bundle.getString("ChargePackageFlag");
            productId = bundle.getString("ProductID");
            moneyType = bundle.getInt("MoneyType");
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_pay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingBar = view.findViewById(R.id.pbLoading);//loading bar

        inCnLayout = view.findViewById(R.id.llInCNWay);

        view.findViewById(R.id.rlZfbPay).setOnClickListener(this);
        view.findViewById(R.id.rlWeChatPay).setOnClickListener(this);
        zfbChoice = view.findViewById(R.id.ivZfbChioce);
        weChatChoice = view.findViewById(R.id.ivWeChatChioce);

        outCnLayout = view.findViewById(R.id.llOutCNWay);

        view.findViewById(R.id.rlPaypalPay).setOnClickListener(this);
        view.findViewById(R.id.rlCreditCardPay).setOnClickListener(this);
        paypalChoice = view.findViewById(R.id.ivPaypalChioce);
        creditCardChoice = view.findViewById(R.id.ivCreditCardChioce);

        view.findViewById(R.id.rlGoogleWallet).setOnClickListener(this);

        googleWalletChoice = view.findViewById(R.id.ivGoogleWalletChioce);
        googleWalletTips = view.findViewById(R.id.vGoogleWalletTips);
        confirmPayView = view.findViewById(R.id.tvConfirmPay);
        confirmPayView.setOnClickListener(this);

        // Called only after all views are bound, because initPayMethod shows one of the layouts
        // and may start Google billing setup.
        initPayMethod();

    }

    public void initPayMethod() {
        // The currency decides which group of methods is visible and the default payType; any
        // value other than 0 or 1 falls back to the RMB setup. For USD the billing helper is
        // prepared in advance with showTips false, so no order is created yet.
        if (moneyType == 0) {//RMB
            payType = 1;//默认支付宝支付
            currencyUnit = getString(R.string.wc_rmb);
            inCnLayout.setVisibility(View.VISIBLE);
        } else if (moneyType == 1) {//USD
            payType = 4;//默认信用卡支付
            currencyUnit = getString(R.string.wc_dollar);
            outCnLayout.setVisibility(View.VISIBLE);
            startGoogleWalletPay(false);
        } else {//默认RMB
            payType = 1;//默认支付宝支付
            currencyUnit = getString(R.string.wc_rmb);
            inCnLayout.setVisibility(View.VISIBLE);
        }
        // The same ChargeOrder backs all methods; choosing a different method later does not
        // change it.
        order = ChargeOrder.newBuilder().setChargePackageId(chargePackageId).setChargeZbAmount(chargeZbAmount).setTotalFee(totalFee).setChargePackageFlag(chargePackageFlag).setProductId(productId).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlZfbPay://支付宝
                payType = 1;
                zfbChoice.setImageResource(R.drawable.me_buy_payment_chioce_s);
                weChatChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                break;
            case R.id.rlWeChatPay://微信
                payType = 2;
                zfbChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                weChatChoice.setImageResource(R.drawable.me_buy_payment_chioce_s);
                break;
            case R.id.rlPaypalPay://paypal
                payType = 3;
                paypalChoice.setImageResource(R.drawable.me_buy_payment_chioce_s);
                creditCardChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletTips.setVisibility(View.INVISIBLE);
                break;
            case R.id.rlCreditCardPay://信用卡
                payType = 4;
                paypalChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                creditCardChoice.setImageResource(R.drawable.me_buy_payment_chioce_s);
                googleWalletChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletTips.setVisibility(View.INVISIBLE);
                break;
            case R.id.rlGoogleWallet://Google钱包
                payType = 5;
                paypalChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                creditCardChoice.setImageResource(R.drawable.me_buy_payment_chioce_n);
                googleWalletChoice.setImageResource(R.drawable.me_buy_payment_chioce_s);
                googleWalletTips.setVisibility(View.VISIBLE);
                // The tip shows the diamonds actually received through Google: for 100 diamonds,
                // 100 * 0.7 cast to int gives 70, and for 15 it gives 10 because 10.5 is
                // truncated.
                String income = (int) (order.getChargeZbAmount() * discountRate) + "";
                googleWalletTips.setText(String.format(getString(R.string.wc_google_wallet_actual_income_tips), income));
                break;
            // Confirm dispatches on the current payType. The Google case skips the loading bar
            // here because createGoogleOrder shows it itself once billing is ready.
            case R.id.tvConfirmPay:
                if (payType == 1) {//支付宝支付
                    loadingBar.setVisibility(View.VISIBLE);
                    createOrder();
                } else if (payType == 2) {//微信支付
                    return;
                } else if (payType == 3) {//Paypal
                    loadingBar.setVisibility(View.VISIBLE);
                    createPaymentOrder(0);
                } else if (payType == 4) {//信用卡
                    loadingBar.setVisibility(View.VISIBLE);
                    createPaymentOrder(1);
                } else if (payType == 5) {//Google钱包(直接Support)
                    // If billing is not yet set up, this runs setup first and passes showTips true
                    // to the setup listener.
                    startGoogleWalletPay(true);
                }
                break;
        }
    }

    /**
     * 处理内购支付完成之后的结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 101 and 103 end the recharge only on RESULT_OK; other result codes are ignored.
        if (requestCode == googleWalletDoneRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finishPayment("D");
            }
        } else if (requestCode == iabPurchaseRequestCode) {//Google Pay Inapp Item内购
            // The helper passes the purchase result to purchaseFinishedListener. Its return value
            // is only logged, and the extras below are processed either way.
            if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                AppLogger.info("onActivityResult handled by IABUtil.");
            }
            // A null Intent produces neither a toast nor a receipt upload.
            if (data != null) {
                final String purchaseUserId = data.getStringExtra("INAPP_PURCHASE_DATA");
                final String purchaseReceipt = data.getStringExtra("INAPP_DATA_SIGNATURE");

                // Both the purchase data and its signature must be present. The receipt is then
                // uploaded and the recharge finished at once, without waiting for the server's
                // answer.
                if (StringUtils.isNotEmpty(purchaseUserId) && StringUtils.isNotEmpty(purchaseReceipt)) {

                    submitGoogleReceipt(purchaseUserId, purchaseReceipt);
                    ToastUtils.show(context, R.string.wc_purchase_success);
                    // Code E makes finishPayment report the diamond amount scaled by discountRate.
                    finishPayment("E");
                } else {
                    ToastUtils.show(context, R.string.wc_purchase_failure);
                }

            }
        } else if (requestCode == googleWalletCancelRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finishPayment("F");
            }

        }
    }

    /**
     * 下单支付（支付宝）
     */
    private void createOrder() {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // Posts the order for Alipay. The request object is handed to both the response and the
        // error listener.
        AliPayIncreaseRequest request = new AliPayIncreaseRequest(context, order);
        ConfiguredByteRequest payRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new ChargeOrderResponseListener(this, request), new ChargeOrderErrorListener(this, request), null);
        payRequest.setBody(request.getBody());
        requestQueue.add(payRequest);
    }

    /**
     * 请求服务器签名
     */
    void requestAlipaySign(final String orderInfo) {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        AlipaySignRequest.Builder builder = AlipaySignRequest.newBuilder();
        builder.setOrderInfo(orderInfo);
        final AlipaySignRequest request = builder.build();
        // The order string is posted to the RSASignQuery endpoint, and orderInfo is also handed to
        // the response listener.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("RSASignQuery"),
                new PaymentStatusResponseListener(this, orderInfo), new PaymentStatusErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 调用支付宝 SDK进行支付
     */
    void startAlipayPayment(String orderInfo, String sign) {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        try {
            // The signature is URL-encoded as UTF-8 before it is embedded; if encoding throws, the
            // raw value is used.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: orderInfo a=1 with sign xyz gives a=1&sign="xyz"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=" + "\"RSA\"";
        Runnable payRunnable = new AlipayPayRunnable(this, payInfo);
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Each call starts a new thread, and no reference to it is kept.
        payThread.start();
    }

    /**
     * 创建SDK支付订单 Paypal
     */
    private void createPaymentOrder(int buCashFlag) {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // buCashFlag is 0 for PayPal and 1 for credit card, as chosen in onClick; the same request
        // object goes to both listeners.
        final PaypalSendRequest request = new PaypalSendRequest(context, buCashFlag, order);
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new WebPayResponseListener(this, request), new WebPayErrorListener(this, request), null);
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * Unregistered in onDestroy when it is not null.
     */
    IabBroadcastReceiver broadcastReceiver;

    /**
     * Holds the current Google order. Its orderNo is the purchase payload, the order id of the
     * uploaded receipt and the value verifyPurchase compares against. It is null until
     * createGoogleOrder runs.
     */
    GooglePaySendRequest googlePayOrder;


    /**
     * Only writes a debug log line; isAuto does not change the output and nothing is shown to the
     * user.
     */
    void logIabError(boolean isAuto, String msg) {
        StringBuilder message = new StringBuilder();
        message.append("**** TrivialDrive Error");
        message.append(": ");
        message.append(msg);
        AppLogger.debug(message.toString());
    }

    /**
     * Created lazily in startGoogleWalletPay and set to null in onDestroy after dispose. The
     * billing listeners test it for null to notice that the fragment is gone.
     */
    IabHelper iabHelper = null;
    /**
     * startGoogleWalletPay goes straight to ordering only while this is true.
     */
    boolean iabSetupDone = false;

    /**
     * Receives inventory query results through InventoryListener.
     */
    IabHelper.QueryInventoryFinishedListener setupFinishedListener = new InventoryListener(this);

    /**
     * SkuDetails of the order's product, filled by InventoryListener.
     */
    SkuDetails inventory;

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);


    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(this);


    /**
     * Shows the loading bar, creates a new GooglePaySendRequest for order and posts it; on success
     * CreateOrderResponseListener launches the purchase flow. Each call replaces googlePayOrder,
     * so a later purchase is verified against the newest order number.
     */
    final void createGoogleOrder() {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        loadingBar.setVisibility(View.VISIBLE);
        googlePayOrder = new GooglePaySendRequest(order);
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, googlePayOrder.getUrl(),
                new CreateOrderResponseListener(this), new CreateOrderErrorListener(this), null);
        byteRequest.setBody(googlePayOrder.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * check Google Income Verify
     */
    private void submitGoogleReceipt(String purchaseUserId, String purchaseReceipt) {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        GooglePayReceive.Builder builder = GooglePayReceive.newBuilder();
        builder.setUserId(AppConfig.userId);
        builder.setOrderId(googlePayOrder.orderNo);
        // productId, price and currency carry the purchase data, its signature and the channel.
        builder.setProductId(purchaseUserId);
        builder.setPrice(purchaseReceipt);
        builder.setCurrency(ChannelInfo.getChannelCode(context));
        GooglePayReceive order = builder.build();
        // The receipt is stored locally before the upload. GooglePayReceiveListener deletes it by
        // order id once a reply parses, so after a network or parse error it remains stored.
        GooglePayOrderDatabase.getInstance(context).saveOrder(new PurchaseProcessor(order.getOrderId(), order.getProductId(), order.getPrice(), order.getCurrency(), "diamond"));

        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("GooglePayReceiveIncrease")
                , new GooglePayReceiveListener(this, order), new GooglePayReceiveErrorListener(this), null);
        AppLogger.debug(order.toString());
        byteRequest.setBody(order.toByteArray());
        requestQueue.add(byteRequest);
    }

    boolean verifyPurchase(Purchase purchase) {
        String sku = purchase.getDeveloperPayload();
        // The developer payload passed to launchPurchaseFlow is the order number, so a purchase is
        // accepted only when the two strings are equal.
        return googlePayOrder.orderNo.equals(sku);
    }

    private void createPrepayOrder() {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        // Builds a Stripe order from the same ChargeOrder; the request object is handed to both
        // PayUrl listeners.
        StripeSendRequest request = new StripeSendRequest(order);
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, request.getUrl(),
                new PayUrlResponseListener(this, request), new PayUrlErrorListener(this, request), null);
        byteRequest.setBody(request.getBody());
        requestQueue.add(byteRequest);
    }

    /**
     * 完成支付动作
     */
    final void finishPayment(String payment) {

        // The local broadcast is sent even when no activity is attached, so receivers of
        // WCActionPossessionChanged are notified in any case.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WCActionPossessionChanged"));

        Activity owner = getActivity();
        if (owner != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Payment", payment);
            // Only code E, the Play in-app receipt path, reports the diamond count scaled by
            // discountRate; A, D and F report the full amount.
            if (payment == "E") {
                resultIntent.putExtra("ChargeZbAmount", (int) (order.getChargeZbAmount() * discountRate));
            } else {
                resultIntent.putExtra("ChargeZbAmount", order.getChargeZbAmount());
            }
            owner.setResult(Activity.RESULT_OK, resultIntent);
            // The caller receives the extras Payment and ChargeZbAmount with RESULT_OK, and
            // finishing the activity also ends this fragment.
            owner.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Both release steps sit in one try, so super.onDestroy still runs if either of them
        // throws.
        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }

            if (iabHelper != null) {
                iabHelper.dispose();

                // Setting the helper to null lets pending billing callbacks see that the fragment
                // was destroyed and return early.
                iabHelper = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * google wallet 连接
     *
     * @param showTips 连接成功后是否继续Google充值
     */
    private void startGoogleWalletPay(boolean showTips) {
        // never matches: the switch value is the constant 0
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        AppLogger.debug("iabSetupSuccess=" + iabSetupDone);
        // Example: the USD screen opens with showTips false, so setup starts and no order is made;
        // a later Google confirm passes true and, once iabSetupDone is true, goes straight to
        // createGoogleOrder.
        if (iabSetupDone) {
            if (showTips) {
                createGoogleOrder();
            }
        } else {
            // The helper is created once and then reused, while startSetup is called again on each
            // visit as long as iabSetupDone is false.
            if (iabHelper == null) {
                AppLogger.info("Creating IAB helper.");
                // Needs an attached activity and the billing public key string resource.
                iabHelper = new IabHelper(getActivity(), getString(R.string.wc_googlebillingbase64encodedpublickey));
                iabHelper.enableDebugLogging(false);
            }

            AppLogger.debug("Starting setup.");
            iabHelper.startSetup(new BillingSetupListener(this, showTips));

        }
    }

    /**
     * launchPurchaseFlow
     */
    final void launchPurchaseFlow(String itemId, String itemPayload) {
        try {
            // Request code 102 brings the result back to onActivityResult, and itemPayload becomes
            // the developer payload that verifyPurchase later checks.
            iabHelper.launchPurchaseFlow(getActivity(), itemId, iabPurchaseRequestCode, purchaseFinishedListener, itemPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // If another billing call is still running, the flow is not started and the user sees
            // the unsupported toast instead.
            logIabError(true, "Error launching purchase flow. Another async operation in progress.");
            ToastUtils.show(context, R.string.wc_google_wallet_unsupported_tips);
        }
    }
}
