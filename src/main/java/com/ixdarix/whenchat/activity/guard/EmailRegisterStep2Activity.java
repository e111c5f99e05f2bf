/*
 * Runs the second sign-up step: it sends an email verification code, checks the code the user
 * types, registers and then logs in. initData reads the email and password passed from the
 * previous screen, shows a styled tip and calls requestDeviceId(1). That asks DeviceUtils for a
 * device id through a callback given this activity and the step number. sendVerifyCode queues
 * SendEmailCode, a confirm click queues AuthCodeCheck, and loadInvitationInfo picks an invitation
 * code before calling submitRegister, or queries InvitationDetailQuery when none is found.
 * sendVerifyCode, loadInvitationInfo and loginAfterRegister are package-visible and have no caller
 * inside this class. Each request's response and error listeners are built around this activity.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.entity.account.EmailRegisterRequest;
import com.ixdarix.whenchat.entity.account.InvitationInfoReader;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.InvitationUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import proto.authcodecheck.AuthCodeCheckRequest;
import proto.InvitationDetail.InvitationDetailRequest;
import proto.sendemailcode.SendCodeResponse;
import proto.sendemailcode.SendCodeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册第二页面
 */
public class EmailRegisterStep2Activity extends BaseActivity {

    // ============================================== BEGIN:生命周期 ==============================================
    private RequestQueue requestQueue;
    /**
     * Counts 60 seconds in steps of one second. When it finishes, the view is enabled again and
     * the resend view appears.
     */
    CountDownTimer countDownTimer = new VerifyCodeCountDownTimer(this, 60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register_step2);

        // The queue is set before initData runs, because initData starts the first network step.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        initViews();
        // Runs after initViews, because it writes into tipsView.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Either extra may be null if the caller left it out; both are used unchanged by every
        // later request.
        email = intent.getStringExtra(PrefKeys.emailKey);
        password = intent.getStringExtra(PrefKeys.passwordKey);

        // The email is first inserted into the format resource, then the whole string is parsed as
        // HTML; a resource with no placeholder simply ignores the argument.
        String msg1 = String.format(getString(R.string.wc_email_register_verify_tips1), email);
        // 设置有样式的文本
        tipsView.setText(Html.fromHtml(msg1));

        // Step 1 is passed through to the device id callback, the same value the countdown click
        // uses for a resend.
        requestDeviceId(1);
    }

    // ============================================== END:生命周期 ==============================================

    // ============================================== BEGIN:视图 ==============================================
    View loadingView;
    private View backView;
    private TextView tipsView;
    TextView countdownView;
    View resendView;
    private EditText verifyCodeInput;
    private View confirmView;
    private View haveAccountView;

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        tipsView = (TextView) findViewById(R.id.tvTips1);
        countdownView = (TextView) findViewById(R.id.tvCountdown);
        resendView = findViewById(R.id.vRefreshVerifyCode);
        verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
        confirmView = findViewById(R.id.vConfirm);
        haveAccountView = findViewById(R.id.vHaveAccount);

        backView.setOnClickListener(this);
        // The countdown text itself is the resend button; resendView only has its visibility
        // changed and has no click listener.
        countdownView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        haveAccountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backView) { // 返回
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            finish();
        } else if (view == countdownView) { // 发送
            // A stored SendEmailCode reply with code 201 blocks another request and shows the
            // server message instead. With no reply yet, or any other code, a new device id
            // request starts at step 1.
            if (sendCodeResponse != null && sendCodeResponse.getCode() == 201) {
                ToastUtils.show(this, sendCodeResponse.getMessage());
            } else { // 请求验证码
                requestDeviceId(1);
            }
        } else if (view == confirmView) { // 确认
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            // The code is taken as typed, spaces included, and is checked only for emptiness
            // before the server check.
            verifyCode = verifyCodeInput.getText().toString();

            if (verifyCode.length() == 0) { // 输入验证码
                ToastUtils.show(context, R.string.wc_please_enter_verify_code);
            } else {
                // 验证授权码
                checkAuthCode();
            }
        } else if (view == haveAccountView) { // 已有账号
            // 转到登录
            startActivity(new Intent(EmailRegisterStep2Activity.this, EmailLoginActivity.class));
            // Login is started before finish, so this screen leaves the stack and back from login
            // does not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            // 不结束当前Activity，只是把应用推至后台
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    // ============================================== END:视图 ==============================================

    // ============================================== BEGIN:接口调用 ==============================================

    String email;
    private String password;
    private String verifyCode;

    /* 发送验证码 */
    final void sendVerifyCode() {
        // Hides resend and disables the countdown view before the request, so taps on it cannot
        // start a second request while it is disabled.
        resendView.setVisibility(View.GONE);
        countdownView.setEnabled(false);
        countDownTimer.start();

        SendCodeRequest.Builder builder = SendCodeRequest.newBuilder();
        // Protobuf string setters reject null, so email and deviceId must both be set before this
        // runs. Type 1 is the same value the AuthCodeCheck request sends.
        builder.setEmail(email)
                .setType(1)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setDeviceId(deviceId);
        SendCodeRequest request = builder.build();

        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("SendEmailCode"),
                new RegisterSendCodeResponseListener(this),
                new RegisterSendCodeErrorListener(this),
                null
        );

        AppLogger.info(request.toString());

        byte[] body = request.toByteArray();
        wrapperRequest.setBody(body);

        requestQueue.add(wrapperRequest);
    }

    /* 检查授权码 */
    private void checkAuthCode() {
        // Loading is shown before queuing, so back moves the task to the background while the
        // check is pending.
        loadingView.setVisibility(View.VISIBLE);

        // Unlike SendEmailCode, this request carries no device id; email and verifyCode must be
        // non-null for the builder.
        AuthCodeCheckRequest.Builder builder = AuthCodeCheckRequest.newBuilder();
        builder.setEmail(email)
                .setVerifyCode(verifyCode)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setType(1);
        AuthCodeCheckRequest request = builder.build();

        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("AuthCodeCheck"),
                new RegisterCheckResponseListener(this),
                new RegisterCheckErrorListener(this),
                null
        );

        AppLogger.info(request.toString());

        byte[] body = request.toByteArray();
        wrapperRequest.setBody(body);

        requestQueue.add(wrapperRequest);
    }

    /**
     * The switch on 0 is never taken. The next step is passed through to the device id callback.
     */
    final void requestDeviceId(final int nextStep) {
        // 该分支不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }

        // 请求DeviceId
        DeviceUtils.requestDeviceId(context, new RegisterDeviceIdRetryCallback(this, nextStep));
    }

    /**
     * Never assigned in this class; package visibility lets other classes in the package store it,
     * and sendVerifyCode and submitRegister read it.
     */
    String deviceId;
    Handler handler = new Handler();
    int retryLimit = 3;
    /**
     * The last SendEmailCode reply, read by the countdown click. It is null until another class in
     * the package assigns it, which makes the click always request.
     */
    SendCodeResponse sendCodeResponse;

    /* 加载邀请码 */
    final void loadInvitationInfo() {
        // 首次注册
        boolean isFirst = PreferenceUtils.getBoolean(context, PrefKeys.isFirstRegistKey, true);
        // 非首次注册
        if (!isFirst) {
            // Only a first registration looks for an invitation, and a missing preference counts
            // as first; any later one submits with an empty code.
            submitRegister("");
            return;
        }

        // The sources are tried in order: stored reader code, then invitation URI, then a server
        // lookup. The first non-empty one is submitted and the method returns.
        InvitationInfoReader invitationInfoReader = InvitationInfoReader.loadInvitation(context);
        String invitationCode = invitationInfoReader == null ? "" : invitationInfoReader.invitationCode;

        // 存在邀请码
        if (!StringUtils.isEmpty(invitationCode)) {
            submitRegister(invitationCode);
            return;
        }

        // 读取邀请信息
        String invitationUri = InvitationUtils.readInvitation();

        // 存在邀请信息
        if (!StringUtils.isEmpty(invitationUri)) {
            // Every occurrence of "whenchat" is removed and the rest is used as the code; for
            // example "whenchat123" becomes "123".
            submitRegister(invitationUri.replace("whenchat", ""));
            return;
        }

        // 都没有邀请码时，查询邀请详情
        InvitationDetailRequest.Builder request =
                InvitationDetailRequest.newBuilder();
        // The lookup is keyed only by the device UUID. Its reply goes to
        // RegisterSubmitResponseListener rather than straight to submitRegister.
        request.setDeviceUuid(DeviceUtils.getDeviceUuid());

        InvitationDetailRequest detailRequest = request.build();

        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("InvitationDetailQuery"),
                new RegisterSubmitResponseListener(this),
                new RegisterSubmitErrorListener(this),
                null
        );

        AppLogger.info(detailRequest.toString());

        byte[] body = detailRequest.toByteArray();
        wrapperRequest.setBody(body);

        requestQueue.add(wrapperRequest);
    }

    /**
     * Handed to the registration request unchanged; nothing in this class assigns it, so it is
     * null unless another class in the package sets it.
     */
    LocationInfo location;

    /* 注册邮箱 */
    final void submitRegister(String invitationCode) {
        // 该分支不会执行
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    data = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }

        loadingView.setVisibility(View.VISIBLE);

        // Bundles the email, password, verification code and device id gathered in earlier steps;
        // extra carries the invitation code, and an empty string means none.
        EmailRegisterRequest request = new EmailRegisterRequest(context, email, password, verifyCode, deviceId);

        request.extra = invitationCode;

        request.setLocation(location);

        // URL and body come from the EmailRegisterRequest rather than a protobuf built here, and
        // both listeners receive that request object. RetryPolicyConfig(20000, 0, 1.0F) is
        // supplied for this call only.
        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                request.getUrl(),
                new RegisterVerifyResponseListener(this, request),
                new VerifyCodeErrorListener(this, request),
                new RetryPolicyConfig(20000, 0, 1.0F)
        );

        wrapperRequest.setBody(request.getBody());
        requestQueue.add(wrapperRequest);
    }

    // ============================================== END:接口调用 ==============================================

    // ============================================== BEGIN:界面操作 ==============================================

    final void showTipDialog(String account, String msg) {
        // A new dialog is made on every call with the given message and account, unlike Step1,
        // which reuses a single one.
        CommonDialog tipDialog = new CommonDialog(context)
                .setMessage(msg)
                .setCancelButton()
                .setRightButton(R.string.wc_login, new RegisterStep2LoginClick(this, account));

        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    // ============================================== END:界面操作 ==============================================

    // ============================================== BEGIN:任务 ==============================================
    private EmailLoginHelper loginTask;

    final void loginAfterRegister() {
        // Logs in with the same email and password used to register; the helper is kept in a field
        // so onDestroy can mark it.
        loginTask = new EmailLoginHelper(context, email, password, new RegisterStep2ViewListener(this));
        loginTask.start(false);
    }

    // ============================================== END:任务 ==============================================

    @Override
    protected void onDestroy() {
        // An unfinished login task is marked before the activity is destroyed.
        if (loginTask != null)
            loginTask.markCancelled();

        super.onDestroy();
    }
}
