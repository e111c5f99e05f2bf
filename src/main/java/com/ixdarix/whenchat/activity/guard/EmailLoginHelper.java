/*
 * Drives an email-and-password login. start saves the remember-me choice, shows loading and asks
 * for a device ID. EmailDeviceIdCallback and DeviceIdRetryRunnable retry that lookup and then call
 * requestLogin, which queues an encrypted login request whose listeners call back into the
 * navigation and error methods here. Those methods branch on whether the context is the email
 * login screen: on it they show dialogs or toasts, and anywhere else they open LoginActivity with
 * an alert. markCancelled sets a flag that makes the error and navigation methods return early.
 * Static format checks for email and password sit alongside.
 */
package com.ixdarix.whenchat.activity.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.account.EmailLoginRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.network.RetryPolicyConfig;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import java.util.regex.Pattern;

/**
 * 邮箱登录
 */
public class EmailLoginHelper {

    /**
     * Either the email login screen or some other context. Several methods branch on instanceof
     * EmailLoginActivity, and goToPerfectGender and goToMainFrame cast it to Activity.
     */
    Context context;
    private LoadingListener listener;
    private RequestQueue requestQueue;
    String email = "";
    private String password = "";
    String deviceId;
    /** True for the silent re-login that GuardChecker starts; passed on to the IM login. */
    boolean autoLogin;
    private boolean cancelled = false;
    /**
     * new Handler() binds to the Looper of the thread that constructs the helper. Device-ID
     * results are posted here.
     */
    Handler handler = new Handler();
    private boolean rememberMe;
    /**
     * The number of extra device-ID lookups allowed after the first one returns empty;
     * DeviceIdRetryRunnable counts it down.
     */
    int retryCount = 3;

    /**
     * 构造
     *
     * @param context 上下文
     */
    private EmailLoginHelper(Context context, LoadingListener listener) {
        this.context = context;
        this.listener = listener;

        // 网络请求队列
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
    }

    /**
     * 构造
     *
     * @param context  上下文
     * @param email    邮箱
     * @param password 密码
     * @param listener 加载监听
     */
    public EmailLoginHelper(Context context, String email, String password, LoadingListener listener) {
        // A login typed in by the user is not an automatic one.
        this(context,email,password,false,listener);
    }

    /**
     * 构造
     *
     * @param context  上下文
     * @param email    邮箱
     * @param password 密码
     * @param listener 加载监听
     */
    public EmailLoginHelper(Context context, String email, String password,boolean autoLogin, LoadingListener listener) {
        // Delegates to the private constructor first, so the context, listener and shared request
        // queue are set before the credentials.
        this(context, listener);
        this.email = email;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    /**
     * 开始
     * @param rememberMe 是否记住登录状态
     */
    public void start(boolean rememberMe) {
        // Kept for requestLogin, which runs later once a device ID arrives. It is sent there as
        // Yes or No.
        this.rememberMe = rememberMe;

        this.showLoading();
        // Loading stays visible across device-ID retries, and requestLogin shows it again before
        // sending.
        this.fetchDeviceId();
    }

    /**
     * 获取设备ID
     */
    final void fetchDeviceId() {
        // Each call makes a new callback bound to this helper, and the result is written to
        // deviceId.
        DeviceUtils.requestDeviceId(context, new EmailDeviceIdCallback(this));
    }

    /**
     * 请求登录
     */
    final void requestLogin() {
        this.showLoading();

        final EmailLoginRequest request = new EmailLoginRequest(context, email, password, deviceId);
        request.rememberMe = rememberMe ? "Yes" : "No";
        // 超时20秒，不重试
        final EncryptedByteRequest byteRequest = new EncryptedByteRequest(Request.Method.POST, request.getUrl(), new EmailLoginResponseListener(this, request), new EmailLoginErrorListener(this, request),
                new RetryPolicyConfig(20000, 0, 1.0F));
        byteRequest.setBody(request.getBody());
        // Queued on the app-wide queue from RequestManager. The response and error listeners both
        // get this helper and the request, so they can act on the reply.
        requestQueue.add(byteRequest);
    }

    /**
     * 显示去注册对话框
     *
     * @param message 提示消息
     */
    final void showRegisterDialog(String message) {
        // Only the email login screen gets a dialog with a register button. Any other context
        // passes the message to handleError as a Toast, which outside that screen opens
        // LoginActivity with the alert.
        if (context instanceof EmailLoginActivity) {
            final CommonDialog dialog = new CommonDialog(context).setMessage(message)
                    .setCancelButton().setRightButton(R.string.wc_do_register, new OpenEmailRegisterClickListener(this));
            // Touching outside does not dismiss the dialog, so the user must pick cancel or the
            // action button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            handleError("Toast", message, null);
        }
    }

    /**
     * 显示找回密码对话框
     *
     * @param message 提示消息
     */
    final void showRetrievePasswordDialog(String message) {
        // Same branching as showRegisterDialog, but with a reset-password button.
        if (context instanceof EmailLoginActivity) {
            final CommonDialog dialog = new CommonDialog(context).setMessage(message)
                    .setCancelButton().setRightButton(R.string.wc_retrieve_password, new OpenEmailResetPwdClickListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            handleError("Toast", message, null);
        }
    }

    /**
     * 返回登录页面
     */
    final void returnToLogin() {
        // Loading is hidden before the cancelled check, so a cancelled flow still clears the
        // loading view.
        this.hideLoading();
        if (cancelled) return;
        // On the email login screen the user is already at login, so nothing more is done.
        if (!(context instanceof EmailLoginActivity)) {
            // 返回登录界面
            LoginActivity.startWithAlert(context, null, null, null);
        }
    }

    /**
     * 处理错误
     */
    final void handleError(String alertType, final String message, final String downloadUrl) {
        if (cancelled) return;
        if (context instanceof EmailLoginActivity) {
            // Dialog shows a modal message with one button. ForceUpdate hands off to LoginActivity
            // even on this screen. Any other type becomes a toast.
            if (alertType == "Dialog") {
                // 弹窗显示错误提示
                final CommonDialog dialog = new CommonDialog(context).setMessage(message)
                        .setRightButton(R.string.wc_i_know, null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else if (alertType == "ForceUpdate") {
                LoginActivity.startWithAlert(context, alertType, message, downloadUrl);
            }  else {
                ToastUtils.show(context, message);
            }
        } else {
            // Outside the email login screen, every alert type is passed to LoginActivity to show.
            LoginActivity.startWithAlert(context, alertType, message, downloadUrl);
        }
    }

    /**
     * 跳转性别完善页面
     */
    final void goToPerfectGender(int memberID) {
        if (cancelled) return;
        // The member ID goes to the gender screen under the shared preference key name. The
        // context is then finished, so it must be an Activity.
        final Intent intent = new Intent(context, PerfectGenderActivity.class);
        intent.putExtra(PrefKeys.memberIdKey, memberID);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 进入主框架界面
     */
    final void goToMainFrame() {
        if (cancelled) return;
        final Intent mainFrameIntent = new Intent(context, MainFrameActivity.class);
        // CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK; the two clear the
        // back stack.
        mainFrameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The calling Activity is finished too; the cast throws ClassCastException if the context
        // is not an Activity.
        context.startActivity(mainFrameIntent);
        ((Activity) context).finish();
    }

    /**
     * Marks the flow cancelled: a late reply then opens no screen.
     */
    public void markCancelled() {
        // Nothing in flight is aborted. The flag is only read by the methods that would otherwise
        // show something or navigate.
        cancelled = true;
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        // The listener may be null, in which case loading calls do nothing.
        if (listener != null) {
            listener.showLoading();
        }
    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * 验证是否有效的邮箱
     *
     * @param email 邮箱
     * @return true有效
     */
    public static boolean isValidEmail(String email) {
        if (null != email) {
            return Pattern.compile(".*@.*\\..*").matcher(email).matches();
        } else {
            return false;
        }
    }

    /**
     * 验证是否有效的密码
     *
     * @param password 密码
     * @return true有效
     */
    public static boolean isValidPassword(String password) {
        // Requires 6 to 20 ASCII letters or digits, with at least one letter and one digit. For
        // example, abc123 passes, abcdef fails for lacking a digit, and ab1 fails on length.
        return password != null &&
                password.matches("[a-zA-Z0-9]{6,20}") &&
                matchesPattern(password, "[a-zA-Z]") &&
                matchesPattern(password, "[0-9]");
    }

    private static boolean matchesPattern(String string, String pattern) {
        // find looks for the pattern anywhere in the string, unlike matches, which needs the whole
        // string to match.
        return Pattern.compile(pattern).matcher(string).find();
    }

    /**
     * 加载监听
     */
    public interface LoadingListener {

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void hideLoading();
    }
}
