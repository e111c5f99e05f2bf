/*
 * Collects a PayPal email to bind and runs it through two server steps. Next strips spaces and
 * checks that the address is present and email-shaped, then posts a PaypalAccountExist check. On
 * result code 100, PaypalAccountCheckListener calls sendAuthCode, which posts an EmailAuthCodeMake
 * request for binding. The progress bar doubles as a busy flag: it is shown when a step starts,
 * hidden on each failure, and back is ignored while it shows. A RESULT_OK for request code 100
 * closes the screen.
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

import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;
import com.ixdarix.whenchat.view.CommonDialog;

import protocol.EmailAuthCodeMake;
import protocol.PaypalAccountExist;

/**
 * 绑定PayPal
 */
public class WithdrawBindPaypalActivity extends BaseActivity {

    /**
     * Same object as the activity; package-visible like progressBar because the PayPal check
     * listeners read both.
     */
    Context context;
    private RequestQueue requestQueue;// 请求队列
    BaseProgressBar progressBar;  // 进度条
    private ImageView backButton;// 顶部返回按钮
    private EditText emailInput;// PayPal帐号输入框
    TextView nextButton;// 下一步按钮
    private String email;// PayPal帐号
    /**
     * onActivityResult finishes this screen only for this code together with RESULT_OK.
     */
    final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_bind_paypal);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        initViews();

        // When opened with From set to "Unbind", the screen first shows the unbind-success tip in
        // a dialog that a touch outside dismisses.
        if ("Unbind".equals(getIntent().getStringExtra("From"))){
            CommonDialog dialog = new CommonDialog(this).setMessage(getString(R.string.wc_unbind_success_tips)).setRightButton(getString(R.string.wc_i_know), null);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        progressBar = findViewById(R.id.pbLoading);
        backButton = findViewById(R.id.ivBack);
        emailInput = findViewById(R.id.etEmail);
        nextButton = findViewById(R.id.tvNext);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new PaypalEmailTextWatcher(this));
    }



    @Override
    public void onClick(View view){
        if(view == backButton) {
            finish();

        }else if(view == nextButton){
            // The bar is shown before validation, so each failing branch must hide it again; if it
            // stayed visible, back would stay blocked.
            progressBar.setVisibility(View.VISIBLE);
            email = emailInput.getText().toString().replace(" ", "");
            if (email.length()==0){
                showMessage(R.string.wc_please_input_email_address);
                progressBar.setVisibility(View.GONE);
            }else if (!email.matches("\\S+@\\S+(\\.\\S+)+")){
                showMessage(R.string.wc_email_formal_error);
                progressBar.setVisibility(View.GONE);
            }else {
                checkAccountExists(email);
            }

        }
    }

    /**
     * 显示提示信息
     */
    private void showMessage(int stringResID){
        // Goes through runOnUiThread, so a call from another thread still shows the toast on the
        // main thread.
        runOnUiThread(new PaypalBindToastRunnable(this, stringResID));
    }

    @Override
    public void onBackPressed() {
        // A visible progress bar means a request is under way, so back is ignored until the bar
        // hides.
        if (progressBar.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * 验证输入的账号是否已被绑定
     */
    private void checkAccountExists(String email){
        // Shown here as well, so the busy state holds whoever calls this.
        progressBar.setVisibility(View.VISIBLE);

        PaypalAccountExist.Input.Builder inputBuilder = PaypalAccountExist.Input.newBuilder();
        // The listener gets the same email, so a successful check sends the code to exactly this
        // address.
        inputBuilder.setLoginState(AppConfig.loginState).setEmail(email);
        PaypalAccountExist.Input input = inputBuilder.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest(com.android.volley.Request.Method.POST,
                BaseRequest.buildUrl("PaypalAccountExist"),
                new PaypalAccountCheckListener(this, email),
                new PaypalAccountCheckErrorListener(this), null);
        request.setBody(input.toByteArray());
        requestQueue.add(request);
    }

    /**
     * 向服务器发送发送验证码请求
     */
    final void sendAuthCode(final int operation, final String email) {
        // Reached from PaypalAccountCheckListener after result code 100; it leaves the progress
        // bar as the check left it, visible.
        EmailAuthCodeMake.Input.Builder inputBuilder = EmailAuthCodeMake.Input.newBuilder();
        inputBuilder.setLoginState(AppConfig.loginState).setOperation(operation).setEmail(email);
        EmailAuthCodeMake.Input input = inputBuilder.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest(com.android.volley.Request.Method.POST,
                BaseRequest.buildUrl("EmailAuthCodeMake"),
                new PaypalEmailCodeListener(this, email), new PaypalEmailCodeErrorListener(this), null);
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
        // On a press, the keyboard is hidden when the touch is outside the focused view. The
        // helper's result is ignored, so the press is always dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.hideKeyboardIfTouchOutside(v, ev)) {
                // 仅隐藏键盘，不拦截事件
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same order as Activity.dispatchTouchEvent: the window first,
        // then onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
