/*
 * Stand-in for the Umeng social SDK's settings (com.umeng.socialize.UMShareConfig), which are not
 * available.
 */
package com.umeng.socialize;

/**
 * Settings of UMShareAPI.
 */
public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    /** Whether asking for user info signs in again each time. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
