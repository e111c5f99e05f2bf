/*
 * Stand-in for the NetEase IM SDK's AuthService (com.netease.nimlib.sdk.auth.AuthService), which is
 * not available: logs in against the accounts that the server stand-in registered
 * (StandInHub.registerAccount) and keeps the login state in AuthServiceObserver.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Login and logout of the IM connection.
 */
public class AuthService {

    /** Failure code reported when the account or token is refused. */
    public static final int CODE_REFUSED = 302;

    private final Map<String, String> tokens = new HashMap<>();
    private volatile String account;

    /**
     * Succeeds when the token is the one registered for the account; otherwise the state becomes
     * PWD_ERROR and the call fails with CODE_REFUSED.
     */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        StandInFuture<LoginInfo> future = new StandInFuture<>();
        String token;
        synchronized (tokens) {
            token = tokens.get(info.getAccount());
        }
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        if (token != null && token.equals(info.getToken())) {
            account = info.getAccount();
            // The state goes straight to LOGINED here, and a refused login goes straight to
            // PWD_ERROR, with no connecting or logging-in states between them as in the SDK.
            observer.setStatus(StatusCode.LOGINED);
            future.succeed(info);
        } else {
            observer.setStatus(StatusCode.PWD_ERROR);
            future.fail(CODE_REFUSED);
        }
        return future;
    }

    public void logout() {
        account = null;
        NIMClient.getService(AuthServiceObserver.class).setStatus(StatusCode.UNLOGIN);
    }

    /** Stand-in entry: the account logged in, or null. */
    public String standInAccount() {
        return account;
    }

    /** Stand-in entry (see StandInHub.registerAccount). */
    public void registerAccount(String account, String token) {
        synchronized (tokens) {
            tokens.put(account, token);
        }
    }
}
