/*
 * Stand-in for the NetEase RTC engine's join result (com.netease.nrtc.net.auth_result, a name of
 * that SDK), which is not available.
 */
package com.netease.nrtc.net;

/**
 * The result of joining a channel, with the files it records to.
 */
public class auth_result {

    public int code;
    public String audioFileName;
    public String videoFileName;
}
