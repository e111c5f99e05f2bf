/*
 * Stand-in for the NetEase IM SDK's login credentials (com.netease.nimlib.sdk.auth.LoginInfo), which
 * are not available.
 */
package com.netease.nimlib.sdk.auth;

/**
 * An IM account and its token.
 */
public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
