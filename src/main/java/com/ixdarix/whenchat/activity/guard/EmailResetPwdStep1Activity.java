/*
 * Asks for an email for a password reset and asks the server whether that email exists. onCreate
 * binds the views and prefills the email from the intent with spaces removed. A send click checks
 * the format and queues an EmailExist protobuf as an encrypted POST whose response and error
 * listeners are built with this activity. showTipDialog offers a register button through a click
 * handler also given this activity. While the loading view is visible, back moves the task to the
 * background.
 */
package com.ixdarix.whenchat.activity.guard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;
import proto.emailexist.EmailExistRequest;

/**
 * 邮箱登录-密码重置页面
 */
public class EmailResetPwdStep1Activity extends BaseActivity {

    // ============================================== BEGIN:视图 ==============================================
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset_pwd_step1);

        // The queue is obtained before initViews, so it is ready before any send click.
        requestQueue = RequestManager.getInstance(this).getRequestQueue();

        initViews();

        // With no intent, the email field keeps its layout default and is not focused.
        if (getIntent() == null) {
            return;
        }
        fillEmail(getIntent().getStringExtra(PrefKeys.emailKey));
    }

    View loadingView;
    private View backView;
    private EditText emailInput;
    View clearEmailView;
    private View sendView;

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        emailInput = (EditText) findViewById(R.id.etEmail);
        clearEmailView = findViewById(R.id.vClearEmail);
        sendView = findViewById(R.id.vSendEmail);

        backView.setOnClickListener(this);
        clearEmailView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        emailInput.addTextChangedListener(new ResetPwdClearWatcher(this));
    }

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
        } else if (view == clearEmailView) {
            emailInput.setText("");
            emailInput.requestFocus();
        } else if (view == sendView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            // Unlike the login and register screens, spaces are not removed here and emptiness has
            // no separate check, so an empty string goes straight to isValidEmail.
            email = emailInput.getText().toString();

            if (!EmailLoginHelper.isValidEmail(email)) {
                ToastUtils.show(context, R.string.wc_email_format_error_alert);
            } else {
                checkEmailExist();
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

    private void checkEmailExist() {
        // Loading is shown before queuing, so back moves the task to the background while the
        // check is pending.
        loadingView.setVisibility(View.VISIBLE);

        // Only the email and language are sent; the email must be non-null for the protobuf
        // builder.
        EmailExistRequest.Builder builder = EmailExistRequest.newBuilder();
        builder.setEmail(email)
                .setLanguage(DeviceUtils.getLanguageType(this));
        EmailExistRequest request = builder.build();

        EncryptedByteRequest wrapperRequest = new EncryptedByteRequest(
                Request.Method.POST,
                BaseRequest.buildUrl("EmailExist"),
                new ResetPwdStep1ResponseListener(this),
                new ResetPwdStep1ErrorListener(this),
                null
        );

        AppLogger.info(request.toString());

        byte[] body = request.toByteArray();
        wrapperRequest.setBody(body);

        requestQueue.add(wrapperRequest);
    }

    // ============================================== END:接口调用 ==============================================

    // ============================================== BEGIN:界面操作 ==============================================
    private CommonDialog tipDialog;

    /**
     * The dialog is built only on the first call, and later calls reshow it with the first
     * message. Its right button carries the register label and a click handler given this
     * activity.
     */
    final void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new CommonDialog(this)
                    .setMessage(msg)
                    .setCancelButton()
                    .setRightButton(R.string.wc_do_register, new ResetStep1RegisterClick(this));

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
