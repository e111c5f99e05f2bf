/*
 * Handles the reply to an email login request. The shared handler sees the bytes first, and
 * unclaimed ones are parsed as an AccountResponse. On success the session is set up through
 * LoginSessionHelper and the owner navigates. On any other code the exit flag is set and the owner
 * shows the prompt that matches the code. Any exception in this work ends in a toast.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.account.EmailLoginRequest;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import proto.login.AccountResponse;

/**
 * 登录响应回调
 */
class EmailLoginResponseListener implements Response.Listener<byte[]> {
    /**
     * Gives the context, the autoLogin flag, and the prompt, loading and navigation methods.
     */
    final EmailLoginHelper owner;
    /**
     * The request that was sent. Its typeCode labels errors, and on success its account and
     * password are saved.
     */
    final EmailLoginRequest request;

    EmailLoginResponseListener(EmailLoginHelper owner, EmailLoginRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    /**
     * Handles the login reply. Every failing path ends with the loading view hidden, but the
     * success path leaves hiding to whatever screen comes next.
     */
    public void handleResponse(byte[] response) {
        // When the shared handler has already dealt with the reply, the exit flag is set and we
        // stop here without parsing it.
        if (ResponseHandler.handleResponse(owner.context, response, request.typeCode
                , true)) {
            PreferenceUtils.putBoolean(owner.context, PrefKeys.exitKey, true);
            // The reply ends here, so the spinner has to go now or it would stay up.
            owner.hideLoading();
            return;
        }
        try {
            // parseFrom throws on bytes that are not a valid AccountResponse, which lands in the
            // catch below.
            AccountResponse responseParser = AccountResponse.parseFrom(response);
            AppLogger.info(responseParser.toString());
            int code = responseParser.getCode();
            // A code of 100 means success. Any other code sets the exit flag and is matched to a
            // specific prompt.
            if (100 == code) {
                //登录成功
                LoginSessionHelper.saveEmailLoginSettings(owner.context, request, responseParser);
                // The steps run in this order: save the profile, pull friends, report the login
                // status, log into NIM, then navigate.
                FriendInfo.pullFriends(owner.context);
                // Status 1 writes false to the exit flag, so the next start may sign in again with
                // the saved email and password.
                LoginSessionHelper.saveLoginStatus(owner.context, responseParser.getUserId(), 1);
                // The IM sign-in only registers a logging callback and returns, so navigation
                // below runs without waiting for it. The numeric user id becomes the IM account
                // string.
                LoginSessionHelper.nimLogin(owner.context, owner.autoLogin, responseParser.getUserId() + "", responseParser.getNimToken());
                // A flag of 0 means the profile still needs completing, so the user goes to the
                // gender step before reaching the main frame.
                if (responseParser.getPerfectInfoFlag() == 0) {
                    owner.goToPerfectGender(responseParser.getUserId());
                } else {
                    owner.goToMainFrame();
                }
            } else {
                // Code 210 opens the register dialog, 214 forces an update, and 217 offers
                // password reset. Any code not listed falls back to a toast.
                PreferenceUtils.putBoolean(owner.context, PrefKeys.exitKey, true);
                //登录错误
                if (210 == code)
                    owner.showRegisterDialog(responseParser.getMessage());
                else if (211 == code || 212 == code || 213 == code || 215 == code)
                    owner.handleError("Dialog", responseParser.getMessage(), null);
                else if (214 == code)
                    owner.handleError("ForceUpdate", null, responseParser.getUpdateUrl());
                else if (217 == code)
                    owner.showRetrievePasswordDialog(responseParser.getMessage());
                else
                    owner.handleError("Toast", responseParser.getMessage(), null);
                // Shared by every non-100 branch, including the toast fallback.
                owner.hideLoading();
            }
        } catch (Exception e) {
            // Parsing or handling failed. The toast shows the parse-error text with the API number
            // appended so the failing call can be identified.
            e.printStackTrace();
            // Also reached when the success steps throw, for example while saving or navigating,
            // not only when parseFrom fails.
            owner.hideLoading();
            // The typeCode is appended with no separator, so a typeCode of 7 gives the parse-error
            // text followed directly by 7.
            owner.handleError("Toast", owner.context.getString(R.string.wc_response_parse_error)
                    + request.typeCode, null);
        }
    }
}
