/*
 * Stand-in for the NetEase IM SDK's login status (com.netease.nimlib.sdk.StatusCode), which is not
 * available. Only the states the app and the stand-in use.
 */
package com.netease.nimlib.sdk;

/**
 * The IM connection's login state.
 */
public enum StatusCode {
    /** Not logged in. */
    UNLOGIN,
    /** Logged in. */
    LOGINED,
    /** The account or token was refused. */
    PWD_ERROR
}
