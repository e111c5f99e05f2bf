/*
 * Handles the phone sign-in reply for LoginFlowHelper. ResponseHandler screens the bytes first;
 * when it does not claim them, they are parsed as a LoginResponse. Code 100 stores the session and
 * leaves for the gender or main screen, while other codes set the exit flag and show a message.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.PhoneLoginRequest;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import proto.PhoneLogin.LoginResponse;

class VerifySuccessListener implements Response.Listener<byte[]> {

    final PhoneLoginRequest request;
    final LoginFlowHelper flow;

    VerifySuccessListener(LoginFlowHelper adapter, PhoneLoginRequest param) {
        flow = adapter;
        request = param;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
        // A true result means ResponseHandler has dealt with the reply, so the else branch only
        // sets the exit flag and hides the spinner.
        if (!ResponseHandler.handleResponse(flow.context, response, "11_114", true)) {
            try {
                LoginResponse result = LoginResponse.parseFrom(response);
                AppLogger.info(result.toString());

                int code = result.getCode();
                if (100 == code) {
                    // Settings, friend list, login status and messaging sign-in are all done
                    // before navigation; the success path never calls hideLoading.
                    LoginSessionHelper.savePhoneLoginSettings(flow.context, request, result);
                    FriendInfo.pullFriends(flow.context);
                    LoginSessionHelper.saveLoginStatus(flow.context, result.getUserId(), 1);
                    LoginSessionHelper.nimLogin(flow.context, flow.autoLogin, result.getUserId() + "", result.getToken());
                    // Profile status 0 sends the user id to the gender screen; any other value
                    // opens the main frame.
                    if (result.getProfileStatus() == 0) {
                        flow.goToPerfectGender(result.getUserId());
                    } else {
                        flow.goToMainFrame();
                    }
                } else {
                    PreferenceUtils.putBoolean(flow.context, PrefKeys.exitKey, true);
                    // Codes 210 to 213 and 215 show a dialog, 214 a forced update carrying only
                    // the URL, and every other code a toast.
                    if (210 == code ||
                            211 == code ||
                            212 == code ||
                            213 == code ||
                            215 == code) {
                        flow.showMessage("Dialog", result.getMessage(), null);
                    } else if (214 == code) {
                        flow.showMessage("ForceUpdate", null, result.getForceUpdateUrl());
                    } else {
                        flow.showMessage("Toast", result.getMessage(), null);
                    }
                    flow.hideLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                flow.hideLoading();
                flow.showMessage("Toast", flow.context.getString(R.string.wc_response_parse_error) + "11_114", null);
            }
        } else {
            PreferenceUtils.putBoolean(flow.context, PrefKeys.exitKey, true);
            flow.hideLoading();
        }
    }
}
