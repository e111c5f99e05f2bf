/*
 * Shows a full-window email and password login form, prefilled from the launching intent or from
 * the saved email preference. onCreate inflates the layout, then initViews binds the views and
 * makes this activity the click listener for the clear, login, forgot-password, register and
 * outside views. It also attaches a checkbox listener and two text watchers, each given this
 * activity. A login click removes every space from the email, checks the email and then the
 * password, and shows the first failing message as a toast. Only input that passes all four checks
 * is handed to an EmailLoginHelper with a loading listener. onNewIntent refills the form when a
 * running instance is reused.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.KeyboardUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 邮箱登录页面
 */
public class EmailLoginActivity extends BaseActivity {

    // ============================================== BEGIN:生命周期 ==============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        // Forces the window to fill the screen in both directions once the content view is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        initViews();

        // With no intent, the email field keeps its layout default and gets no cursor placement or
        // focus.
        if (getIntent() == null) {
            return;
        }

        // An email extra wins even when it is empty. Only a missing extra falls back to the saved
        // email, and a missing preference gives an empty string.
        String email = getIntent().getStringExtra(PrefKeys.emailKey);
        if (email != null) {
            emailInput.setText(email);
        } else {
            emailInput.setText(PreferenceUtils.getString(this, PrefKeys.emailKey, ""));
        }
        // 将光标设置为最后
        emailInput.setSelection(emailInput.getText().length());
        // 焦点
        emailInput.requestFocus();
    }

    /**
     * Runs when an existing instance receives a new intent. Unlike onCreate, a missing email extra
     * clears the field instead of reading the saved email, and the password is always wiped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 清除密码，密码可见为否
        passwordInput.setText("");
        passwordVisibleCheckBox.setChecked(false);

        String email = intent.getStringExtra(PrefKeys.emailKey);
        if (email != null) {
            emailInput.setText(email);
        } else {
            emailInput.setText("");
        }
        // 将光标设置为最后
        emailInput.setSelection(emailInput.getText().length());
        // 焦点
        emailInput.requestFocus();
    }

    // ============================================== END:生命周期 ==============================================

    // ============================================== BEGIN:视图 ==============================================
    View loadingView;
    private EditText emailInput;
    /**
     * These fields are package-visible, so other classes in this package can reach them; the
     * private ones are touched only inside this class.
     */
    View clearEmailView;
    EditText passwordInput;
    CheckBox passwordVisibleCheckBox;
    private View loginView;
    private View forgotPasswordView;
    private View registerView;
    private View outsideView;

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; onCreate and
     * onNewIntent both use the fields it sets.
     */
    private void initViews() {
        loadingView = findViewById(R.id.vLoading);
        emailInput = (EditText) findViewById(R.id.etEmail);
        clearEmailView = findViewById(R.id.vClearEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        passwordVisibleCheckBox = (CheckBox) findViewById(R.id.cbPasswordVisible);
        loginView = findViewById(R.id.vLogin);
        forgotPasswordView = findViewById(R.id.vForgotPassword);
        registerView = findViewById(R.id.vRegister);
        outsideView = findViewById(R.id.vOutside);

        clearEmailView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        outsideView.setOnClickListener(this);

        passwordVisibleCheckBox.setOnCheckedChangeListener(new EmailLoginPasswordToggle(this));

        // LoginPasswordTextWatcher toggles the password's show button and LoginEmailTextWatcher the clear-email
        // button, so each goes on the field whose views it toggles.
        emailInput.addTextChangedListener(new LoginEmailTextWatcher(this));
        passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields, so only the registered views
        // trigger an action and any other view falls through.
        if (view == clearEmailView) {
            emailInput.setText("");
            emailInput.requestFocus();
        } else if (view == loginView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            String email = emailInput.getText().toString().replaceAll(" ", "");
            String password = passwordInput.getText().toString();

            // Checks stop at the first failure, in this order. For example, a valid email with an
            // empty password shows only the enter-password toast.
            if (email.length() == 0) {
                ToastUtils.show(context, R.string.wc_please_enter_email);
            } else if (!EmailLoginHelper.isValidEmail(email)) {
                ToastUtils.show(context, R.string.wc_email_format_error_alert);
            } else if (password.length() == 0) {
                ToastUtils.show(context, R.string.wc_please_enter_password);
            } else if (!EmailLoginHelper.isValidPassword(password)) {
                ToastUtils.show(context, R.string.wc_password_format_error_alert);
            } else {
                // The helper is kept in loginTask and started with false; its progress goes to the
                // listener built around this activity.
                loginTask = new EmailLoginHelper(context, email, password, new EmailLoadingListener(this));
                loginTask.start(false);
            }
        } else if (view == forgotPasswordView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            // 转到忘记密码页面
            Intent intent = new Intent(EmailLoginActivity.this, EmailResetPwdStep1Activity.class);
            // The forgot-password screen gets the email with spaces removed but unchecked, so an
            // empty or malformed value is passed on as is.
            intent.putExtra(PrefKeys.emailKey, emailInput.getText().toString().replaceAll(" ", ""));
            startActivity(intent);
        } else if (view == registerView) {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(view);

            // 转到注册页面
            Intent intent = new Intent(EmailLoginActivity.this, EmailRegisterStep1Activity.class);
            // Registration starts without the typed email.
            startActivity(intent);
        } else if (view == outsideView) {
            // Closing through finish also plays the exit transition set below.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While loading is visible, back keeps the activity and its pending login alive by moving
        // the whole task to the background.
        if (loadingView.getVisibility() == View.VISIBLE) {
            // 不结束当前Activity，只是把应用推至后台
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Applied after super.finish, with no enter animation and a bottom-to-top slide out; every
        // finish call, including the outside tap, ends here.
        overridePendingTransition(0, R.anim.slide_out_bottom_to_top);
    }

    // ============================================== END:视图 ==============================================

    // ============================================== BEGIN:任务 ==============================================
    private EmailLoginHelper loginTask;

    // ============================================== END:任务 ==============================================

}
