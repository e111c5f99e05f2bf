/*
 * Binds or changes an Alipay account together with the holder's real name. The current values
 * arrive as the AccountNo and AccountName extras and prefill the inputs. Bind checks that the
 * trimmed account is 11 digits or email-shaped and that the name is not empty. An unchanged
 * existing binding closes with RESULT_CANCELED; anything else posts AliAccountIncrease, which
 * ZfbBindResponseListener or ZfbBindErrorListener answers. As on the PayPal screens, a visible
 * progress bar blocks back.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;

import data.AliAccountIncrease;

/**
 * 绑定支付宝
 */
public class WithdrawBindZfbActivity extends BaseActivity {
    Context context;
    private RequestQueue requestQueue;// 请求队列
    BaseProgressBar progressBar;  // 进度条
    private ImageView backButton;// 顶部返回按钮
    private EditText accountInput;// 支付宝帐号输入框
    private EditText nameInput;// 真实姓名输入框
    private TextView bindButton;// 绑定按钮
    /**
     * Value of the AccountNo extra; whether it is empty decides in onClick if unchanged input can
     * skip the request.
     */
    private String accountNo;// 已绑定的支付宝账号
    private String accountName;// 支付宝对应的真实姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bind_zfb);
        Intent intent = getIntent();
        accountNo = intent.getStringExtra("AccountNo");
        accountName = intent.getStringExtra("AccountName");
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        initViews();
    }
    /**
     * 初始化视图
     */
    private void initViews(){
        progressBar = findViewById(R.id.pbLoading);
        backButton = findViewById(R.id.ivBack);
        accountInput = findViewById(R.id.etZfbAccount);
        nameInput = findViewById(R.id.etRealName);
        bindButton = findViewById(R.id.tvBind);

        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        accountInput.setText(accountNo);
        nameInput.setText(accountName);
        accountInput.setSelection(accountInput.getText().length());
    }

    @Override
    public void onClick(View view){

        if(view == backButton){
            KeyboardUtils.hideKeyboard(view);
            finish();
        }else if (view == bindButton) {
            progressBar.setVisibility(View.VISIBLE);
            // Only leading and trailing spaces are trimmed here, unlike the PayPal screen, which
            // drops every space.
            String account = accountInput.getText().toString().trim();
            String name = nameInput.getText().toString().trim();
            if (!account.matches("[0-9]{11}") && !account.matches("\\S+@\\S+(\\.\\S+)+")) {
                ToastUtils.show(this,R.string.wc_zfb_account_formal_error);
                progressBar.setVisibility(View.GONE);
                return;
            }
            // Checked after the account, so a bad account is reported first.
            if (name.length() == 0){
                ToastUtils.show(this,R.string.wc_please_input_real_name);
                progressBar.setVisibility(View.GONE);
                return;
            }
            if (StringUtils.isEmpty(accountNo)){//如果还未绑定，就直接提交后台
                bindAlipayAccount(account, name);
            }else {//如果已经绑定，就检查账号与刚刚进入页面的是否相同，不同再提交，相同就不管了，直接退出
                // The trimmed inputs are compared with the raw extras; the request is skipped only
                // when both match exactly.
                if (account.equals(accountNo) && name.equals(accountName)){
                    // Nothing changed, so the caller gets RESULT_CANCELED; the bar is left visible
                    // only because the screen is closing.
                    setResult(RESULT_CANCELED, null);
                    finish();
                }else {
                    bindAlipayAccount(account, name);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        //如果进度条状态是可见的，说明网络访问正在执行，这时要禁止回退按钮的功能
        if (progressBar.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * 绑定支付宝账号
     * @param account 支付宝账号
     * @param name 真实姓名
     */
    private void bindAlipayAccount(String account, String name){
        // Shown again here so the busy state holds for any caller.
        progressBar.setVisibility(View.VISIBLE);
        AliAccountIncrease.Input.Builder inputBuilder = AliAccountIncrease.Input.newBuilder();
        // The response listener receives the same account and name that are sent.
        inputBuilder.setLoginState(AppConfig.loginState).setAccountNo(account).setAccountName(name);
        AliAccountIncrease.Input input = inputBuilder.build();
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("AliAccountIncrease"),
                new ZfbBindResponseListener(this, account, name),
                new ZfbBindErrorListener(this), null);
        request.setBody(input.toByteArray());
        requestQueue.add(request);
    }

    /**
     * 当有触摸事件发生时，如果可见的键盘处于显示状态，且触摸点位于键盘之外，则键盘隐藏。
     * 同时，Activity 能分发这个触摸事件给其他的子组件。
     *
     * @param ev 触摸事件
     * @return 如果触摸事件没有消费，为false
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same touch handling as the PayPal screens: the keyboard is hidden on a press outside the
        // focused view, then the press is dispatched normally. Other actions go to the window
        // first, then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.hideKeyboardIfTouchOutside(v, ev)) {
                // 仅隐藏键盘，不拦截事件
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
