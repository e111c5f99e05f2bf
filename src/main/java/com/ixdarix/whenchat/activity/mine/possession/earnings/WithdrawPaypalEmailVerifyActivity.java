/*
 * Confirms a PayPal bind or unbind with a code sent by email. The operation (binding when the
 * extra is missing) and the address come from the intent. On start, the screen either requests a
 * code or, when AutoRequestEmailAuthCode is false, only starts the 60-second countdown. Retrieve
 * swaps its icon for the countdown and requests again, and each request restarts the timer. Bind
 * posts PaypalAccountBind with the address, the operation and the typed code as an int, and the
 * listener classes built with this activity handle the outcome.
 */
package com.ixdarix.whenchat.activity.mine.possession.earnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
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
import com.ixdarix.whenchat.utils.NumberUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.BaseProgressBar;
import com.ixdarix.whenchat.view.ResultAnimView;

import protocol.EmailAuthCodeMake;
import protocol.PaypalAccountBind;

/**
 * 【绑定/解绑】PayPal 校验验证码
 */
public class WithdrawPaypalEmailVerifyActivity extends BaseActivity {
    /**
     * Sent unchanged as the operation field of both the code request and the bind request; the
     * bind screen passes OPERATION_BIND.
     */
    public static final  int OPERATION_UNBIND = 0;//解绑
    public static final int OPERATION_BIND = 1;//绑定
    BaseProgressBar progressBar;  // 进度条
    private ImageView backButton;// 顶部返回按钮
    private TextView sentTipsText;// 提示信息，电子邮件验证码已发送
    private EditText authCodeInput;// 验证码输入框
    TextView countdownText;// 倒计时文本
    ImageView retrieveButton;// 取回验证码按钮
    TextView bindButton;//绑定按钮
    ResultAnimView resultAnim;// 验证码验证结果反馈动画
    private RequestQueue requestQueue;// 请求队列

    Context context;
    /**
     * Built once with this activity: 60,000 ms in total with a tick every 1,000 ms, so one
     * countdown lasts 60 ticks.
     */
    private CountDownTimer countDownTimer = new EmailCodeCountDownTimer(this, 60 * 1000, 1 * 1000);//60秒倒计时
    private int operation;//验证成功后的操作：绑定/解绑
    private String email;//邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_email_verify);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        Intent intent = getIntent();
        // A missing extra means binding.
        operation = intent.getIntExtra("Operation",OPERATION_BIND);//获取操作：绑定/解绑
        email = intent.getStringExtra("Email");//获取电邮地址
        boolean autoRequestEmailAuthCode = intent.getBooleanExtra("AutoRequestEmailAuthCode",true);//是否自动请求发送验证码

        initViews();

        // Defaults to true; the false path sends nothing and only runs the wait.
        if (autoRequestEmailAuthCode){
            sendAuthCode(operation,email);
        }else {//不请求验证码，只开始倒计时
            countDownTimer.start();
        }
    }
    /**
     * 初始化视图
     */
    private void initViews(){
        progressBar = findViewById(R.id.pbLoading);
        backButton = findViewById(R.id.ivBack);
        sentTipsText = findViewById(R.id.tvAuthCodeSentTips);
        authCodeInput = findViewById(R.id.etAuthCode);
        countdownText = findViewById(R.id.tvCountdown);
        retrieveButton = findViewById(R.id.ivRetrieve);
        bindButton = findViewById(R.id.tvBind);
        resultAnim = findViewById(R.id.vResultAnim);

        backButton.setOnClickListener(this);
        retrieveButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Only OPERATION_UNBIND gets the unbind label; any other value shows the bind label.
        bindButton.setText(operation == OPERATION_UNBIND ? R.string.wc_unbind : R.string.wc_bind_email);
        // The address is wrapped in a font tag, put into the tip string's placeholder and rendered
        // through Html.fromHtml, so only the address is coloured.
        String spannedEmail = "<font color=\"#22242a\">" + email + "</font>";
        sentTipsText.setText(Html.fromHtml(String.format(getString(R.string.wc_tips_of_email_verification_code_has_been_sent),spannedEmail)));

        authCodeInput.addTextChangedListener(new AuthCodeTextWatcher(this));
    }


    @Override
    public void onClick(View view){
        if(view == backButton){
            finish();
        }else if (view == retrieveButton) {
            //重新获取验证码

            retrieveButton.setVisibility(View.GONE);
            // The retrieve icon gives way to the countdown before the new request; sendAuthCode
            // restarts the timer.
            countdownText.setVisibility(View.VISIBLE);

            sendAuthCode(operation, email);

        }else if (view == bindButton){

            //校验输入的验证码
            progressBar.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(view);
            // Taken as typed, without trimming. It is later sent as an int, so "012345" and
            // "12345" reach the server as the same number.
            String authCode = authCodeInput.getText().toString();
            // An empty code stops here and hides the bar that was just shown.
            if((authCode.length() == 0 )){
                ToastUtils.show(this,R.string.wc_input_verification_code_received);
                progressBar.setVisibility(View.GONE);
            }else {
                //提交后台 绑定/解绑
                bindPaypalAccount(email, operation, NumberUtils.parseInt(authCode));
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
     * 向服务器发送发送验证码请求
     */
    public void sendAuthCode(int operation, final String email) {
        //开始倒计时
        countDownTimer.start();
        //发送请求
        EmailAuthCodeMake.Input.Builder inputBuilder = EmailAuthCodeMake.Input.newBuilder();
        // The countdown was started just above, before the request is built, so it runs even if
        // the request later fails.
        inputBuilder.setLoginState(AppConfig.loginState).setOperation(operation).setEmail(email);
        EmailAuthCodeMake.Input input = inputBuilder.build();
        // Replies go to EmailVerifyResponseListener and EmailVerifyErrorListener, each given this
        // activity.
        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("EmailAuthCodeMake"),
                new EmailVerifyResponseListener(this), new EmailVerifyErrorListener(this), null);
        request.setBody(input.toByteArray());
        requestQueue.add(request);

    }

    /**
     * (绑定或解绑)提交PayPal账号
     *
     * @param email PayPal账号
     */
    public void bindPaypalAccount(final String email, int operation, int authCode) {
        // Shown at the start, so back is blocked while the bind request runs.
        progressBar.setVisibility(View.VISIBLE);

        PaypalAccountBind.Input.Builder inputBuilder = PaypalAccountBind.Input.newBuilder();
        // Carries the login state, the address, the operation and the numeric code; the same
        // operation and address also go to the response listener.
        inputBuilder.setLoginState(AppConfig.loginState).setEmail(email).setOperation(operation).setAuthCode(authCode);
        PaypalAccountBind.Input input = inputBuilder.build();

        ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("PaypalAccountBind"),
                new PaypalUpdateResponseListener(this,operation,email), new PaypalUpdateErrorListener(this), null);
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
        // On a press, hide the keyboard when the touch lands outside the focused view, ignore the
        // helper's result and dispatch normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.hideKeyboardIfTouchOutside(v, ev)) {
                // 仅隐藏键盘，不拦截事件
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, then to onTouchEvent, the same order
        // Activity.dispatchTouchEvent uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
