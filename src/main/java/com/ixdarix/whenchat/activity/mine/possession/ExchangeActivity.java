/*
 * Screen for converting money into Zb coins. On create it finds its views and posts an amount
 * query. ExchangeQueryResponseListener stores the reply in exchangeInfo, which supplies the
 * currency, both rates and the convertible total that the input checks, the preview and
 * updateAmount rely on. Pressing exchange checks the typed amount against that total and posts an
 * exchange request, whose listener refreshes the totals. The response and error listeners reach
 * back into the package fields here, such as loadingView, emptyTipsView and bodyView, to show
 * results.
 */
package com.ixdarix.whenchat.activity.mine.possession;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.NumberUtils;

import java.text.DecimalFormat;

import possessionproto.ExchangeProtos;
import possessionproto.ZbProtos;

/**
 * 周播兑换界面
 *
 * @see R.layout#activity_exchange
 */
public class ExchangeActivity extends BaseActivity {
    /**
     * The network status layout
     */
    View loadingView;
    /**
     * 返回按钮:
     */
    private View backView;
    /**
     * 界面的主体内容：
     */
    View bodyView;
    /**
     * 货币符号:
     */
    private TextView currencySymbolView;
    /**
     * 兑换金额合计:
     */
    private TextView totalAmountView;
    /**
     * 可获得的周播币合计:
     */
    private TextView totalConvertibleZbView;
    /**
     * 兑换输入
     */
    EditText amountInput;
    /**
     * 可获得的周播币布局(根据输入金额和兑换率获得可兑换的周播币数/金额)
     */
    View convertibleZbView;
    /**
     * 可获得的周播币数
     */
    TextView convertibleZbText;
    /**
     * 执行兑换
     */
    private View exchangeButton;
    /**
     * 提示显示view
     */
    View emptyTipsView;
    /**
     * Volley请求队列
     */
    private RequestQueue requestQueue;
    /**
     * Context, in fact it is this activity
     */
    Context context;
    /**
     * 金额兑换相应的消息体
     */
    ExchangeProtos.ExchangeAmountResponse exchangeInfo;

    /**
     * This is to click some component of the page.
     *
     * @param view component
     */
    @Override
    public void onClick(View view) {
        if (view == backView) {
            KeyboardUtils.hideKeyboard(view);
            onBackPressed();
        } else if (view == exchangeButton) {
            // The loading view is shown at once and hidden again on each branch that sends no
            // request.
            loadingView.setVisibility(View.VISIBLE);

            KeyboardUtils.hideKeyboard(view);
            int amount = NumberUtils.parseInt(amountInput.getText().toString());
            // Any amount not above zero is rejected before exchangeInfo is looked at.
            if (amount <= 0) {
                showToast(R.string.wc_please_input_exchange_amount);
                loadingView.setVisibility(View.GONE);
            } else if (exchangeInfo != null) {
                // The amount may not exceed the total the server reported as convertible; for
                // example, with a total of 200, an input of 250 is refused and 200 goes through.
                if (amount > exchangeInfo.getTotalAmount()) {
                    showToast(R.string.wc_exchange_amount_beyond_convertible);
                    loadingView.setVisibility(View.GONE);
                } else {
                    requestExchange(amount);
                }
            } else {
                // Without a query result there is no limit to check against, so nothing is sent
                // and the loading view is simply hidden.
                loadingView.setVisibility(View.GONE);
            }
        } else if (view == bodyView) {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    /**
     * 在消息线程上显示Toast消息
     *
     * @param messageId string resource id
     */
    private void showToast(int messageId) {
        // The toast is posted through runOnUiThread, which runs it at once when the caller is
        // already on the UI thread.
        runOnUiThread(new ShowToastRunnable(this, messageId));
    }

    /* >>>>>>>>>>>>>>>>>>>> 兑换金额接口请求方法 <<<<<<<<<<<<<<<<<<<<<<<*/

    /**
     * 向服务端请求兑换的金额信息：
     */
    private void requestExchangeAmount() {
        ExchangeProtos.ExchangeAmountRequest.Builder builder = ExchangeProtos.ExchangeAmountRequest.newBuilder();
        builder.setUserId(AppConfig.loginState).build();
        ExchangeProtos.ExchangeAmountRequest request = builder.build();
        // The reply goes to ExchangeQueryResponseListener and a network failure to
        // ExchangeQueryErrorListener, and both hold this activity.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("ExchangeAmountQuery"),
                new ExchangeQueryResponseListener(this),
                new ExchangeQueryErrorListener(this), null);
        // The serialized protobuf request is the POST body.
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /* >>>>>>>>>>>>>>>>>>>> 兑换接口请求方法 <<<<<<<<<<<<<<<<<<<<<<<*/

    /**
     * 兑换周播币的明细
     *
     * @param amount amount of money
     */
    private void requestExchange(int amount) {
        // It is shown again here, since this method sends the request that the exchange listeners
        // later answer by hiding it.
        loadingView.setVisibility(View.VISIBLE);

        ZbProtos.ZbExchangeRequest.Builder builder = ZbProtos.ZbExchangeRequest.newBuilder();
        builder.setUserId(AppConfig.loginState).setAmount(amount).build();
        ZbProtos.ZbExchangeRequest request = builder.build();
        // ExchangeResponseListener handles the reply and ExchangeErrorListener handles a network
        // failure; both hide the loading view.
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST, BaseRequest.buildUrl("ZbExchangeIncrease"),
                new ExchangeResponseListener(this),
                new ExchangeErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 根据兑换的金额更新合计金额及人民币/美元
     *
     * @param amount 兑换的金额
     */
    void updateAmount(double amount) {
        try {
            // Zero is written as "0"; other values use the pattern 0.0#, so 3 shows "3.0" and
            // 1.256 shows "1.26".
            if (amount == 0) {
                totalAmountView.setText("0");
            } else {
                totalAmountView.setText(new DecimalFormat("0.0#").format(amount));
            }

            // A currency of 1 uses the dollar rate and any other value uses the RMB rate; for
            // example, an amount of 10 at a rate of 6.5 shows "65.0".
            if (exchangeInfo.getCurrency() == 1) {
                // 美元兑换周播币：
                currencySymbolView.setText(R.string.wc_dollar);
                totalConvertibleZbView.setText(amount * (exchangeInfo.getDollarRate()) + "");
            } else {
                // 人民币兑换周播币：
                currencySymbolView.setText(R.string.wc_rmb);
                totalConvertibleZbView.setText(amount * (exchangeInfo.getRmbRate()) + "");
            }
        } catch (Exception e) {
            // Any exception here, including one from a null exchangeInfo, clears the symbol and
            // puts the default amount text in both totals.
            currencySymbolView.setText("");
            totalAmountView.setText(R.string.wc_amount_default);
            totalConvertibleZbView.setText(R.string.wc_amount_default);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        // This only finds the views and attaches the listeners. It must run
        // before requestExchangeAmount so the response listeners find the views ready.
        initViews();

        requestExchangeAmount();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        // 返回按钮：
        backView = findViewById(R.id.vBack);
        // 界面的主体内容：
        bodyView = findViewById(R.id.vBody);
        // 货币符号：
        currencySymbolView = (TextView) findViewById(R.id.tvAmountCurrencySymbol);
        // 合计兑换金额:
        totalAmountView = (TextView) findViewById(R.id.tvTotalAmount);
        // 兑换金额可获得周播币:
        totalConvertibleZbView = (TextView) findViewById(R.id.tvTotalConvertibleZb);
        // 兑换金额输入:
        amountInput = (EditText) findViewById(R.id.etInput);
        // 可兑换周播币:
        convertibleZbView = findViewById(R.id.vConvertibleZb);
        convertibleZbText = (TextView) findViewById(R.id.tvConvertibleZb);
        // 兑换按钮:
        exchangeButton = findViewById(R.id.vExchange);

        // 空数据提示：
        emptyTipsView = findViewById(R.id.vEmptyTips);

        // 监听事件：
        backView.setOnClickListener(this);
        // Taps on the page body go to onClick, which hides the keyboard.
        bodyView.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        // ExchangeAmountWatcher updates the convertible preview from the typed amount and
        // exchangeInfo.
        amountInput.addTextChangedListener(new ExchangeAmountWatcher(this));
    }
}
