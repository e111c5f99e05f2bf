/*
 * Final step of the authorize flow: the shared handler screens the reply, then an
 * AuthorizeLogin.Response is parsed. On code 100 it saves the session from the held request and
 * the reply, starts the follow-up updates and routes to the gender screen or the main screen. Any
 * failure code sets the exit flag, shows a message whose kind depends on the code, and hides
 * loading.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.DeviceInfoRequest;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;

import serviceproto.AuthorizeLogin;

/**
 * Handles the authorize login reply (11_102). On success it saves the session, starts the avatar,
 * friends and status updates, then routes the user on.
 */
class AuthorizeLoginResponseListener implements Response.Listener<byte[]> {

    final AuthorizeFlowHelper owner;

    /**
     * The request that produced this reply, kept so that its values can be saved with the session
     * on success.
     */
    final DeviceInfoRequest entityHolder;

    AuthorizeLoginResponseListener(AuthorizeFlowHelper helper, DeviceInfoRequest request) {
        super();
        this.owner = helper;
        this.entityHolder = request;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleRegisterResponse(bytes);
    }

    public void handleRegisterResponse(byte[] bytes) {
        if(ResponseHandler.handleResponse(this.owner.context, bytes, "11_102", true)){
            // Setting the exit flag stops GuardChecker from logging in automatically on the next
            // start.
            PreferenceUtils.putBoolean(this.owner.context, PrefKeys.exitKey, true);
            this.owner.hideLoading();
            return;
        }

        try {
            AuthorizeLogin.Response registerResponse = AuthorizeLogin.Response.parseFrom(bytes);
            AppLogger.info(registerResponse.toString());

            int code = registerResponse.getResultCode();
            if(100 == code) {//success

                // The login settings are saved first, because the steps after it depend on the new
                // login state.
                LoginSessionHelper.saveAuthorizeLoginSettings(this.owner.context, this.entityHolder, registerResponse);

                // The avatar update runs only when there is a device id, and that id is used as
                // the image url.
                if(!StringUtils.isEmpty(this.owner.deviceId)) {
                    AvatarUpdater iconUpdater = new AvatarUpdater(this.owner.context, AppConfig.loginState, this.owner.deviceId);
                    iconUpdater.start();
                }

                // The friend pull starts whether or not a device id was present.
                FriendInfo.pullFriends(this.owner.context);

                // The login status is stored as 1 for the reply's user id before the IM login
                // starts.
                LoginSessionHelper.saveLoginStatus(this.owner.context, registerResponse.getUserId(), 1);

                // The user id reaches the IM login as a decimal string, made by appending it to an
                // empty string, together with the reply's profile data and the owner's authorizing
                // flag.
                LoginSessionHelper.nimLogin(this.owner.context, this.owner.authorizing, registerResponse.getUserId() + "", registerResponse.getProfileData());

                // A login flag of 0 means the profile still needs its gender, and any other value
                // goes straight to the main screen.
                if(registerResponse.getLoginFlag() == 0) {
                    this.owner.goToPerfectGender(registerResponse.getUserId());
                } else {
                    this.owner.goToMainFrame();
                }

            } else {
                // Any failure code sets the exit flag, so the next start does not log in
                // automatically.
                PreferenceUtils.putBoolean(this.owner.context, PrefKeys.exitKey, true);

                // Codes 210 to 213 and 215 show a dialog, 214 forces an update, and all others
                // show a toast.
                if(210 == code || 211 == code || 212 == code || 213 == code || 215 == code) {
                    // For example, code 212 lands here with a dialog of the result text; 214
                    // instead shows the reply's update info, and 300 falls through to the toast.
                    this.owner.showMessage("Dialog", registerResponse.getResultText(), null);
                } else if(214 == code) {
                    this.owner.showMessage("ForceUpdate", null, registerResponse.getUpdateInfo());
                } else {
                    this.owner.showMessage("Toast", registerResponse.getResultText(), null);
                }
                // Loading is hidden only on this failure path; the success branch never hides it
                // here.
                this.owner.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure hides loading and shows a toast of the parse-error string with
            // "11_102" appended; unlike the failure codes, it does not set the exit flag.
            this.owner.hideLoading();
            this.owner.showMessage("Toast", this.owner.context.getString(R.string.wc_response_parse_error) + "11_102", null);
        }
    }
}
