/*
 * Decides at start-up whether a saved login can be restored and reports the result through
 * GuardCallback. The stored user type selects the phone, email or third-party authorization path.
 * Each path starts its own login helper with a forwarder that turns the helper's showLoading into
 * onPassed and hideLoading into onFailed. When the saved credentials fail their checks or the exit
 * flag is not saved as false, onSkipped is called instead. stop lets the owner cancel whichever
 * helper was started.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardChecker {

    private LoginFlowHelper phoneLogin;

    private EmailLoginHelper emailLogin;

    private AuthorizeFlowHelper authorizeLogin;

    private Context context;

    /**
     * This field is package-private so the forwarders can reach it. It may be null, and every use
     * checks for that.
     */
    GuardCallback callback;

    public GuardChecker(Context context, GuardCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    public void start() {
        this.checkGuard();
    }

    private void checkGuard() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject object = new JSONObject("");
                    data = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }

        // -1 is the default when no type is saved. Any type other than phone or email falls to the
        // authorization branch, where isValidLoginId decides.
        int loginType = PreferenceUtils.getInt(this.context, PrefKeys.userTypeKey, -1);

        if (LoginSessionHelper.USER_TYPE_PHONE == loginType) {//check phone number
            String phoneNumber = PreferenceUtils.getString(this.context, PrefKeys.phoneNumberKey);
            String password = PreferenceUtils.getString(this.context, PrefKeys.passwordKey);
            // The exit flag defaults to true, so a login is restored only when the flag was saved
            // as false. For example, stored credentials with no saved exit flag lead to onSkipped.
            if (LoginFlowHelper.isPhoneNumber(phoneNumber) && LoginFlowHelper.isNotEmpty(password) && !PreferenceUtils.getBoolean(this.context, PrefKeys.exitKey, true)) {
                this.phoneLogin = new LoginFlowHelper(this.context, phoneNumber, password, new OfflineCheckForwarder(this));
                // For the phone branch, start is the call that starts the flow.
                this.phoneLogin.start();
            } else if (this.callback != null) {
                this.callback.onSkipped();
            }

        } else if (LoginSessionHelper.USER_TYPE_EMAIL == loginType) {//check email
            String email = PreferenceUtils.getString(this.context, PrefKeys.emailKey);
            String password = PreferenceUtils.getString(this.context, PrefKeys.passwordKey);

            if (EmailLoginHelper.isValidEmail(email) && EmailLoginHelper.isValidPassword(password) && !PreferenceUtils.getBoolean(this.context, PrefKeys.exitKey, true)) {
                this.emailLogin = new EmailLoginHelper(this.context, email, password, true, new LicenseCheckForwarder(this));
                this.emailLogin.start(true);
            } else if (this.callback != null) {
                this.callback.onSkipped();
            }

        } else {//check authorize exist
            String userId = PreferenceUtils.getString(this.context, PrefKeys.userIdKey);
            // Third-party types use the saved user id as the login id, which is checked per type.
            if (ThirdPartyLogin.isValidLoginId(loginType, userId) && !PreferenceUtils.getBoolean(this.context, PrefKeys.exitKey, true)) {
                this.authorizeLogin = new AuthorizeFlowHelper(this.context, loginType, userId, new DeviceCheckForwarder(this));
                this.authorizeLogin.start();
            } else if (this.callback != null) {
                this.callback.onSkipped();
            }
        }
    }

    /**
     * Can be called before start or more than once, since only helpers that were created get
     * marked cancelled.
     */
    public void stop() {
        if(this.authorizeLogin != null) {
            this.authorizeLogin.markCancelled();
        }

        if(this.phoneLogin != null) {
            this.phoneLogin.markCancelled();
        }

        if(this.emailLogin != null) {
            this.emailLogin.markCancelled();
        }
    }


    /**
     * checkGuard calls onSkipped itself, while onPassed and onFailed arrive through the forwarders
     * from whichever helper was started.
     */
    public interface GuardCallback {

        void onPassed();

        void onFailed();

        void onSkipped();
    }
}
