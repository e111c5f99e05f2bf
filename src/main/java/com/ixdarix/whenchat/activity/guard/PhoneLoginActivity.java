/*
 * Phone-number login screen where the user enters a number, requests a verification code, then
 * logs in. Each code request calls checkPhoneExist, whose listeners decide the next step and may
 * call requestAuthCode, while a 60-second countdown view replaces the refresh control. Login
 * checks the country-code-prefixed number and the code, then hands both, with isLoginMode, to
 * LoginFlowHelper, whose progress listener drives the loading view. Several fields and methods are
 * package-visible so the listener classes in this package can reach views and state.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import proto.AuthCode.AuthCodeRequest;
import proto.PhoneExist.PhoneExistRequest;

/**
 * 手机登录
 */
public class PhoneLoginActivity extends BaseActivity {
    View loadingView;
    private EditText phoneEditText;
    View clearPhoneButton;
    private EditText verifyCodeEditText;
    View refreshVerifyCodeView;
    View countdownView;
    TextView countdownText;
    private View getVerifyCodeView;
    /**
     * Counts down 60 seconds in 1-second ticks. It is built at field initialisation, before
     * onCreate, and is given this activity.
     */
    private CountDownTimer countdownTimer = new CodeCountDownTimer(this, 60000, 1000);
    private View loginView;
    private View outsideView;

    Context activityContext;
    /**
     * Passed to LoginFlowHelper on login. It starts true and nothing in this class changes it.
     */
    boolean isLoginMode = true;
    /**
     * Every number is built as (+86) followed by the typed digits; this class never changes the
     * code.
     */
    private String countryCode = "86";

    private LoginFlowHelper loginTask;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // The activity as a Context, package-visible for the listeners and used for toasts.
        activityContext = PhoneLoginActivity.this;

        // 网络请求队列
        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        // MATCH_PARENT both ways, so the window fills the screen even if the theme shows it as a
        // dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        loadingView = this.findViewById(R.id.vLoading);
        phoneEditText = (EditText) this.findViewById(R.id.etPhoneNumber);
        clearPhoneButton = this.findViewById(R.id.vClearPhoneNumber);
        verifyCodeEditText = (EditText) this.findViewById(R.id.etVerifyCode);
        countdownView = this.findViewById(R.id.vCountdown);
        countdownText = (TextView) this.findViewById(R.id.tvCountdown);
        refreshVerifyCodeView = this.findViewById(R.id.vRefreshVerifyCode);
        getVerifyCodeView = this.findViewById(R.id.vGetVerifyCode);
        loginView = this.findViewById(R.id.vLogin);
        outsideView = this.findViewById(R.id.vOutside);

        clearPhoneButton.setOnClickListener(PhoneLoginActivity.this);
        refreshVerifyCodeView.setOnClickListener(PhoneLoginActivity.this);
        getVerifyCodeView.setOnClickListener(PhoneLoginActivity.this);
        loginView.setOnClickListener(PhoneLoginActivity.this);
        outsideView.setOnClickListener(PhoneLoginActivity.this);

        phoneEditText.addTextChangedListener(new PhoneInputWatcher(PhoneLoginActivity.this));

        String phoneNumber = PreferenceUtils.getString(PhoneLoginActivity.this, PrefKeys.phoneNumberKey, "");
        // The saved value is checked with the same format check used on (+code)digits strings.
        // Everything after the first ) goes into the field, so (+86)13800000000 becomes
        // 13800000000, and the cursor is placed at the end.
        if (LoginFlowHelper.isPhoneNumber(phoneNumber)) {
            int index = phoneNumber.indexOf(")");
            phoneEditText.setText(phoneNumber.substring(index + 1));
            phoneEditText.setSelection(phoneEditText.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearPhoneButton) {
            phoneEditText.setText("");
            phoneEditText.requestFocus();
        } else if (v == refreshVerifyCodeView) {
            // Refresh builds the same prefixed number as the other branches, and validation covers
            // the whole string including the (+86) part.
            final String phoneNumber = "(+" + countryCode + ")" + phoneEditText.getText().toString();
            if (!LoginFlowHelper.isPhoneNumber(phoneNumber)) {
                ToastUtils.show(activityContext, R.string.wc_please_enter_the_correct_phone_number);
            } else {
                // The request is sent and the countdown starts at once, without waiting for the
                // reply. The refresh control is hidden while the countdown view shows.
                this.checkPhoneExist(phoneNumber);
                refreshVerifyCodeView.setVisibility(View.GONE);
                countdownView.setVisibility(View.VISIBLE);
                countdownTimer.start();
            }
        } else if (v == getVerifyCodeView) {
            final String phoneNumber = "(+" + countryCode + ")" + phoneEditText.getText().toString();
            if (!LoginFlowHelper.isPhoneNumber(phoneNumber)) {
                ToastUtils.show(activityContext, R.string.wc_please_enter_the_correct_phone_number);
            } else {
                // The first request also reveals and focuses the code field; after that it works
                // like a refresh.
                getVerifyCodeView.setVisibility(View.GONE);
                verifyCodeEditText.setVisibility(View.VISIBLE);
                verifyCodeEditText.requestFocus();
                this.checkPhoneExist(phoneNumber);
                refreshVerifyCodeView.setVisibility(View.GONE);
                countdownView.setVisibility(View.VISIBLE);
                countdownTimer.start();
            }
        } else if (v == loginView) {
            // The keyboard is hidden before validation, so it stays hidden even when a toast
            // reports bad input.
            KeyboardUtils.hideKeyboard(v);
            final String phoneNumber = "(+" + countryCode + ")" + phoneEditText.getText().toString();
            final String verifyCode = verifyCodeEditText.getText().toString();
            if (!LoginFlowHelper.isPhoneNumber(phoneNumber)) {
                ToastUtils.show(activityContext, R.string.wc_please_enter_the_correct_phone_number);
            } else if (!LoginFlowHelper.isVerifyCode(verifyCode)) {
                ToastUtils.show(activityContext, R.string.wc_please_enter_the_correct_verify_code);
            } else {
                // Each tap that passes both checks builds a new LoginFlowHelper, stores it in
                // loginTask and starts it.
                loginTask = new LoginFlowHelper(activityContext, phoneNumber, verifyCode, isLoginMode, new PhoneLoginProgressListener(PhoneLoginActivity.this));
                loginTask.start();
            }
        } else if (v == outsideView) {
            // Tapping outside the form closes the screen using the slide-out animation set in
            // finish.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While loading is visible, back moves the whole task to the background instead of closing
        // this screen, so the activity and its pending request stay alive.
        if (loadingView.getVisibility() == View.VISIBLE) {
            super.moveTaskToBack(true);// 不退出
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation is used, and the exit slides out. Because finish is overridden, this
        // applies to every close.
        this.overridePendingTransition(0, R.anim.slide_out_bottom_to_top);
    }

    /**
     * 检测手机号是否已经存在
     */
    private void checkPhoneExist(final String phoneNumber) {
        // PhoneExist is a protobuf carrying only the prefixed number. SmsCodeResponseListener
        // receives the reply along with that number.
        final PhoneExistRequest.Builder builder = PhoneExistRequest.newBuilder();
        builder.setPhoneNumber(phoneNumber);
        final PhoneExistRequest request = builder.build();

        final EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("PhoneExist"), new SmsCodeResponseListener(this, phoneNumber), new SmsCodeErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    /**
     * 短信验证码
     */
    final void requestAuthCode(String phoneNumber, int messageType) {
        // messageType is set as the protobuf type field and is chosen by the caller. The reply
        // goes to CheckResponseListener and CheckErrorListener.
        final AuthCodeRequest.Builder builder = AuthCodeRequest.newBuilder();
        builder.setPhoneNumber(phoneNumber).setType(messageType);
        final AuthCodeRequest request = builder.build();

        final EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, BaseRequest.buildUrl("AuthCodeMake"), new CheckResponseListener(this), new CheckErrorListener(this), null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }
}
