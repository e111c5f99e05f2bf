/*
 * Each save method writes the login type and that type's credentials to preferences, then sets the
 * in-memory session ids. In the email flow it runs before saveLoginStatus and nimLogin. Sign-out
 * reverses this in order: IM logout, exit flag set, session ids zeroed. The preference keys and
 * AppConfig fields are read elsewhere, so the values written here decide how the next start and
 * later requests behave.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.account.DeviceInfoRequest;
import com.ixdarix.whenchat.entity.account.EmailLoginRequest;
import com.ixdarix.whenchat.entity.account.PhoneLoginRequest;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import proto.PhoneLogin;
import proto.login.AccountResponse;
import serviceproto.AuthorizeLogin;

/**
 * The signed-in session: keeps each login in the settings (so that GuardChecker can repeat it at
 * the next start), sets the session state in AppConfig that every request sends, signs in to the
 * IM service, and signs out.
 */
public class LoginSessionHelper {

    /** Saved login types (PrefKeys.userTypeKey): phone; email; 1..3 are the third-party platforms. */
    static final int USER_TYPE_PHONE = 0;
    static final int USER_TYPE_EMAIL = 50;

    /**
     * A phone login: the phone number and the login code it signed in with (the request's
     * password). After a login with a typed SMS code there is none, and such a login is not
     * repeated at the next start.
     */
    public static void savePhoneLoginSettings(Context context, PhoneLoginRequest request, PhoneLogin.LoginResponse response) {
        PreferenceUtils.putInt(context, PrefKeys.userTypeKey, USER_TYPE_PHONE);
        PreferenceUtils.putString(context, PrefKeys.phoneNumberKey, request.phone);
        // passwordKey is shared with email login, so the latest login of either kind overwrites
        // it.
        PreferenceUtils.putString(context, PrefKeys.passwordKey, request.password);
        setSession(response.getUserId());
    }

    /**
     * An email login: the email and password.
     */
    public static void saveEmailLoginSettings(Context context, EmailLoginRequest request, AccountResponse response) {
        PreferenceUtils.putInt(context, PrefKeys.userTypeKey, USER_TYPE_EMAIL);
        // The email goes under its own key, so a phone number saved by an earlier phone login
        // stays in place.
        PreferenceUtils.putString(context, PrefKeys.emailKey, request.account);
        PreferenceUtils.putString(context, PrefKeys.passwordKey, request.password);
        setSession(response.getUserId());
    }

    /**
     * A third-party login: the platform type and the platform's user id.
     */
    public static void saveAuthorizeLoginSettings(Context context, DeviceInfoRequest request, AuthorizeLogin.Response response) {
        PreferenceUtils.putInt(context, PrefKeys.userTypeKey, request.type);
        // The platform's user id from the request goes under userIdKey. No password is kept for
        // this login type.
        PreferenceUtils.putString(context, PrefKeys.userIdKey, request.account);
        setSession(response.getUserId());
    }

    /**
     * Writes one id into all three AppConfig fields. A login sets each to the server's user id,
     * for example 1234 in all three, and logout sets all to 0.
     */
    private static void setSession(int userId) {
        AppConfig.loginState = userId;
        AppConfig.userId = userId;
        AppConfig.memberId = userId;
    }

    /**
     * Keeps the login status: the signed-in user's id, and (status 1 = signed in) whether the
     * next start signs in again by itself.
     */
    public static void saveLoginStatus(Context context, int userId, int status) {
        // memberIdKey survives sign-out, because logoutWithCallback never writes it.
        PreferenceUtils.putInt(context, PrefKeys.memberIdKey, userId);
        // Status 1 writes false. Any other status, for example 0, writes true, so the next start
        // does not sign in by itself.
        PreferenceUtils.putBoolean(context, PrefKeys.exitKey, status != 1);
    }

    /**
     * Signs in to the IM service with the account and token that the server gave.
     *
     * @param autoLogin true for the silent sign-in at start
     */
    public static void nimLogin(Context context, boolean autoLogin, String account, String token) {
        // login returns at once and its outcome reaches only NimLoginCallback, which logs it, so
        // callers go on without waiting.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new NimLoginCallback(account, autoLogin));
    }

    /**
     * Signs out and opens the login screen.
     */
    public static void logout(Context context) {
        logoutWithCallback(context, null);
    }

    /**
     * Signs out: the IM service, the session state, and the saved flag that would sign in again at
     * the next start (the saved account stays, to fill the login form). Then the callback goes on,
     * or, with none, the login screen opens.
     */
    public static void logoutWithCallback(Context context, LogoutCallback callback) {
        // Order matters: IM logout, then the exit flag, then the session ids are zeroed. This
        // means AppConfig already reads 0 when the callback or the login screen runs.
        NIMClient.getService(AuthService.class).logout();
        PreferenceUtils.putBoolean(context, PrefKeys.exitKey, true);
        setSession(0);
        if (callback != null) {
            // The callback takes over what follows with the same context, and the login screen is
            // not opened.
            callback.onLogout(context);
        } else {
            // With no callback, the login screen opens with all three extra arguments null.
            LoginActivity.startWithAlert(context, null, null, null);
        }
    }

    /**
     * What follows a sign-out.
     */
    public interface LogoutCallback {

        /**
         * Called once, after the IM logout and the session reset.
         */
        void onLogout(Context context);
    }

    /**
     * Logs the outcome of the IM sign-in; a refused token also reaches the app's status observer.
     */
    private static class NimLoginCallback implements RequestCallback<LoginInfo> {

        private final String account;
        private final boolean autoLogin;

        NimLoginCallback(String account, boolean autoLogin) {
            this.account = account;
            this.autoLogin = autoLogin;
        }

        @Override
        public void onSuccess(LoginInfo info) {
            AppLogger.info("IM login ok: ", account, " auto=", autoLogin);
        }

        @Override
        public void onFailed(int code) {
            // The failure code is only logged here. Nothing is retried or shown to the user from
            // this callback.
            AppLogger.warn("IM login failed: ", account, " code=", code, " auto=", autoLogin);
        }

        @Override
        public void onException(Throwable exception) {
            AppLogger.warn(exception, "IM login failed: ", account);
        }
    }
}
