/*
 * Runs the third step of an email password reset. The user types a new password twice, and two
 * checkboxes toggle whether each field is visible. On confirm, the email, the new password and the
 * "AuthCode" intent extra are sent to the ModifyPassWord endpoint. A non-cancelable success dialog
 * then offers the way on to login. Text watchers, toggles, response listeners and the dialog
 * button are separate objects that are each given this activity.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import proto.modifypassword.ModifyPasswordRequest;

/**
 * The type Email reset pwd step 3 activity.
 */
public class EmailResetPwdStep3Activity extends BaseActivity {

    View loadingView;
    private View backView;
    EditText passwordInput;
    CheckBox passwordVisibleCheck;
    EditText confirmPasswordInput;
    CheckBox confirmVisibleCheck;
    View confirmView;

    private RequestQueue requestQueue;

    String email;
    /**
     * Read from the "AuthCode" intent extra and passed unchanged into the ModifyPassword request.
     */
    private String authCode;

    private CommonDialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset_pwd_step3);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        initViews();
        Intent intent = getIntent();
        email = intent.getStringExtra(PrefKeys.emailKey);
        authCode = intent.getStringExtra("AuthCode");
    }

    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        backView = findViewById(R.id.vBack);
        passwordInput = findViewById(R.id.etPwd1);
        passwordVisibleCheck = findViewById(R.id.cbPwd1Visible);
        confirmPasswordInput = findViewById(R.id.etPwd2);
        confirmVisibleCheck = findViewById(R.id.cbPwd2Visible);
        confirmView = findViewById(R.id.vConfirm);

        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        passwordInput.addTextChangedListener(new ResetStep3PwdWatcher(this));
        confirmPasswordInput.addTextChangedListener(new ResetStep3ConfirmWatcher(this));
        passwordVisibleCheck.setOnCheckedChangeListener(new ResetStep3PwdToggle(this));
        confirmVisibleCheck.setOnCheckedChangeListener(new ResetStep3ConfirmToggle(this));
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            KeyboardUtils.hideKeyboard(view);
            finish();
        } else if (view == confirmView) {
            KeyboardUtils.hideKeyboard(view);
            String pwd1 = passwordInput.getText().toString();
            String pwd2 = confirmPasswordInput.getText().toString();
            // Checks run in a set order: the first field must pass
            // EmailLoginHelper.isValidPassword, then both fields must be equal. The request goes
            // out only when both checks pass, and each failure shows its own toast.
            if (!EmailLoginHelper.isValidPassword(pwd1)) {
                ToastUtils.show(context, R.string.wc_password_format_error_alert);
            } else if (!pwd1.equals(pwd2)) {
                ToastUtils.show(context, R.string.wc_password_not_match);
            } else modifyPassword(pwd1);
        }
    }

    @Override
    public void onBackPressed() {
        // While the password change is pending, Back puts the task in the background rather than
        // closing the screen.
        if (loadingView.getVisibility() == View.VISIBLE) moveTaskToBack(true);
        else super.onBackPressed();
    }

    private void modifyPassword(String password) {
        // The loading view is shown before the request is queued and stays visible until a
        // listener changes it.
        loadingView.setVisibility(View.VISIBLE);
        ModifyPasswordRequest.Builder builder = ModifyPasswordRequest.newBuilder();
        builder.setEmail(email).setPassword(password)
                .setLanguage(DeviceUtils.getLanguageType(this))
                .setAuthCode(authCode);
        ModifyPasswordRequest request = builder.build();
        EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST
                , BaseRequest.buildUrl("ModifyPassWord")
                , new ResetStep3Response(this)
                , new ResetStep3Error(this)
                , null);
        byteRequest.setBody(request.toByteArray());
        requestQueue.add(byteRequest);
    }

    final void showSuccessDialog() {
        // The dialog is built once and reused on later calls. Because it is not cancelable, its
        // login button is the only way to close it.
        if (successDialog == null) {
            successDialog = new CommonDialog(this)
                    .setMessage(R.string.wc_reset_password_success)
                    .setRightButton(R.string.wc_do_login, new ResetStep3LoginClick(this));
            successDialog.setCancelable(false);
        }
        successDialog.show();
    }

    @Override
    protected void onDestroy() {
        // An open dialog is dismissed before the activity goes away, because a dialog still
        // showing after its activity is destroyed leaks its window.
        if (successDialog != null && successDialog.isShowing()) successDialog.dismiss();
        super.onDestroy();
    }

}
