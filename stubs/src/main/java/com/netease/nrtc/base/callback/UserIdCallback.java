/*
 * Stand-in for the NetEase RTC engine's user callback (com.netease.nrtc.base.callback.UserIdCallback),
 * which is not available.
 */
package com.netease.nrtc.base.callback;

/**
 * Takes one user id.
 */
public interface UserIdCallback {

    void accept(long userId);
}
