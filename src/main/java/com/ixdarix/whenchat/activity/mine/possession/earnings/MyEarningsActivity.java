/*
 * Shows the user's current earnings balance and links to the earnings detail list and to the
 * withdrawal screen. initViews wires the clicks and sends requestMyEarnings at once, which posts a
 * protobuf MyEarningsRequest to PersonIncomeQuery. MyEarningsResponseListener and
 * MyEarningsErrorListener take the answer, and showEarnings fills in the currency sign, the
 * balance and the explanatory text. After a successful withdrawal, the balance returned by
 * WithdrawActivity replaces the shown one without a new server request.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;

import java.text.DecimalFormat;

import proto.MyEarningsProto;

/**
 * <strong>我的收益界面</strong><br/>
 */
public class MyEarningsActivity extends BaseActivity {



    /**
     * 加载菊花和阴影层
     */
    private FrameLayout loadingLayout;

    /**
     * 货币符号
     */
    private TextView currencySign;


    /**
     * 我的现金
     */
    TextView earningsText;

    /**
     * 说明文字
     */
    private TextView showWordsText;

    /**
     * 提现提示
     */
    private TextView tipText;

    /**
     * 网络请求队列控制器
     */
    private RequestQueue requestQueue;

    /**
     * 来自提现界面的请求码
     */
    private static final int REQUEST_WITHDRAW = 0x1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myearnings_activity);

        // The queue must exist before initViews, because initViews already sends the first
        // request.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.pbLoading);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvEarningsDetail).setOnClickListener(this);
        currencySign = (TextView) findViewById(R.id.tvCurrencySign);
        earningsText = (TextView) findViewById(R.id.tvMyEarnings);
        showWordsText = (TextView) findViewById(R.id.tvShowWords);
        findViewById(R.id.tvWithdraw).setOnClickListener(this);

        refreshData();
    }
    /**
     * 刷新数据
     */
    private void refreshData() {
        // Refreshing only sends a new earnings request; nothing on screen is cleared first, so the
        // old values stay until the answer arrives.
        requestMyEarnings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:// 返回
                finish();
                break;
            case R.id.tvEarningsDetail://收益详情
                // The detail screen is started without waiting for a result.
                startActivity(new Intent(this, EarningsDetailBrowseActivity.class));
                break;
            case R.id.tvWithdraw:
                Intent intent = new Intent(this, WithdrawActivity.class);
                // The normal entrance is passed so that WithdrawActivity sends it with its
                // requests. The request code lets onActivityResult pick out the withdrawal result.
                intent.putExtra(WithdrawActivity.EXTRA_ENTRANCE, WithdrawActivity.ENTRANCE_TYPE_NORMAL);
                startActivityForResult(intent, REQUEST_WITHDRAW);
                break;
       default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful withdrawal that returned data updates the text; cancelling leaves the
        // shown balance as it was.
        if (requestCode == REQUEST_WITHDRAW && resultCode == RESULT_OK && data != null) {
            String balanceAmount = data.getStringExtra("balanceAmount");
            // The string comes from WithdrawActivity's upload step and is shown as received, not
            // through the 0.0# format that showEarnings uses.
            earningsText.setText(balanceAmount);
        }
    }

    /**
     * 请求我的收益
     */
    private void requestMyEarnings() {
        MyEarningsProto.MyEarningsRequest.Builder builder = MyEarningsProto.MyEarningsRequest.newBuilder();
        // The request carries only the logged-in user from AppConfig.loginState.
        builder.setUserId(AppConfig.loginState);
        MyEarningsProto.MyEarningsRequest request = builder.build();
        ConfiguredByteRequest byteRequest = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("PersonIncomeQuery"),
                new MyEarningsResponseListener(this), new MyEarningsErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 显示我的收益
     */
    void showEarnings(MyEarningsProto.MyEarningsResponse response) {
        // Currency type 0 selects the wc_rmb string and 1 the wc_dollar string; any other value
        // leaves the sign as the layout had it.
        if (response.getCurrencyType() == 0) {
            currencySign.setText(getString(R.string.wc_rmb));
        } else if (response.getCurrencyType() == 1) {
            currencySign.setText(getString(R.string.wc_dollar));
        }
        // The 0.0# pattern keeps one or two decimals, so 3 shows as "3.0" and 12.5 as "12.5".
        earningsText.setText(new DecimalFormat("0.0#").format(response.getBalance()));
        showWordsText.setText(response.getShowWords());
    }
}
