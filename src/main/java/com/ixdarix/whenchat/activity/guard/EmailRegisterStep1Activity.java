/*
 * Collects an email and password for sign-up, validates them, then starts a chain of asynchronous
 * calls. A next click checks both values, shows the loading view and calls requestDeviceId, which
 * asks DeviceUtils for a device id through a listener given this activity. checkEmailAndDevice
 * builds an EmailAndDeviceCheckRequest protobuf from that id, the stored email, the language and
 * the platform. It queues the request as an encrypted POST whose response and error listeners also
 * hold this activity. The email and password are kept in fields, so later steps read the values
 * captured at the click rather than the live inputs.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import proto.emailanddevicecheck.EmailAndDeviceCheckRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册页面
 */
public class EmailRegisterStep1Activity extends BaseActivity {

    // ============================================== BEGIN:生命周期 ==============================================
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register_step1);

        // The queue comes from the shared RequestManager once, before any click can queue a
        // request.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        initViews();

        // Without an intent, the email field keeps its layout default and gets no focus.
        if (getIntent() == null) {
            return;
        }
        fillEmail(getIntent().getStringExtra(PrefKeys.emailKey));
    }

    /**
     * A reused instance wipes the password and unchecks the visibility box, then refills the email
     * from the new intent; a missing extra empties the field.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 清除密码，密码可见为否
        passwordInput.setText("");
        passwordVisibleCheckBox.setChecked(false);

        fillEmail(intent.getStringExtra(PrefKeys.emailKey));
    }

    // ============================================== END:生命周期 ==============================================

    // ============================================== BEGIN:视图 ==============================================
    View loadingView;
    private View backView;
    private EditText emailInput;
    View clearEmailView;
    EditText passwordInput;
    CheckBox passwordVisibleCheckBox;
    private View nextView;

    /**
     * Must run after setContentView; every view field is null until this returns.
     */
    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        emailInput = (EditText) findViewById(R.id.etEmail);
        clearEmailView = findViewById(R.id.vClearEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        passwordVisibleCheckBox = (CheckBox) findViewById(R.id.cbPasswordVisible);
        nextView = findViewById(R.id.vNext);

        backView.setOnClickListener(this);
        clearEmailView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        passwordVisibleCheckBox.setOnCheckedChangeListener(new RegisterStep1PasswordToggle(this));

        emailInput.addTextChangedListener(new RegisterAccountClearWatcher(this));
        passwordInput.addTextChangedListener(new RegisterPasswordToggleWatcher(this));
    }

    // 填充邮箱
    private void fillEmail(String email) {
        if (email != null) {
            emailInput.setText(email.replaceAll(" ", ""));
        } else {
            emailInput.setText("");
        }
        // 将光标设置为最后
        emailInput.setSelection(emailInput.getText().length());
        // 焦点
        emailInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            finish();
        } else if (view == clearEmailView) { // 清除
            emailInput.setText("");
            emailInput.requestFocus();
        } else if (view == nextView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            // Both fields are written before validation, but only values that pass every check
            // below lead to a request, so the device id step always sees checked input.
            email = emailInput.getText().toString().replaceAll(" ", "");
            password = passwordInput.getText().toString();

            // Checks stop at the first failure, so an empty email is reported before any password
            // problem.
            if (email.length() == 0) { // 输入邮箱
                ToastUtils.show(context, R.string.wc_please_enter_email);
            } else if (!EmailLoginHelper.isValidEmail(email)) { // 邮箱格式错误
                ToastUtils.show(context, R.string.wc_email_format_error_alert);
            } else if (password.length() == 0) { // 输入密码
                ToastUtils.show(context, R.string.wc_please_enter_password);
            } else if (!EmailLoginHelper.isValidPassword(password)) { // 密码格式错误
                ToastUtils.show(context, R.string.wc_password_format_error_alert);
            } else {
                // Loading is shown before the device id request, which also makes back move the
                // task to the background instead of closing.
                loadingView.setVisibility(View.VISIBLE);

                requestDeviceId();
            }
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
    String password;

    /* 注册 */
    final void requestDeviceId() {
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
        DeviceUtils.requestDeviceId(context, new RegisterDeviceIdListener(this));
    }

    Handler handler = new Handler();
    int retryLimit = 3;

    /**
     * Reads email from the field set on the next click. It shows loading itself, so the view is
     * visible whichever caller reaches it.
     */
    final void checkEmailAndDevice(String deviceId) {
        loadingView.setVisibility(View.VISIBLE);

        EmailAndDeviceCheckRequest.Builder builder = EmailAndDeviceCheckRequest.newBuilder();
        // Protobuf string setters reject null, so both email and deviceId must be non-null here.
        builder.setEmail(email)
                .setDeviceId(deviceId)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setPlatform("Android");
        EmailAndDeviceCheckRequest request = builder.build();

        // The final constructor argument is null here, whereas the registration call in Step2
        // passes a RetryPolicyConfig in that slot.
        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("EmailAndDeviceCheck"),
                new RegisterCodeResponseListener(this),
                new RegisterCodeErrorListener(this),
                null
        );

        AppLogger.info(request.toString());

        // The protobuf is serialized and set as the body before queuing; nothing is sent until the
        // request is added to the queue.
        byte[] body = request.toByteArray();
        wrapperRequest.setBody(body);

        requestQueue.add(wrapperRequest);
    }

    // ============================================== END:接口调用 ==============================================

    // ============================================== BEGIN:界面操作 ==============================================
    private CommonDialog tipDialog;

    /**
     * The dialog is built only on the first call. Later calls reshow it with the first message and
     * account and ignore the new arguments.
     */
    final void showTipDialog(String account, String msg) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(this)
                    .setMessage(msg)
                    .setCancelButton()
                    .setRightButton(R.string.wc_login, new RegisterStep1LoginClick(this, account));

            tipDialog.setCanceledOnTouchOutside(true);
        }
        tipDialog.show();
    }

    // ============================================== END:界面操作 ==============================================

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed so it is not left attached to an activity being destroyed.
        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.dismiss();
        super.onDestroy();
    }
}
