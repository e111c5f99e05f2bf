/*
 * Stand-in for the NetEase RTC engine's session servers (com.netease.nrtc.net.NetSessionInfo), which is not available.
 */
package com.netease.nrtc.net;

/**
 * The servers the session goes through.
 */
public class NetSessionInfo {

    public String turnIp;
    public String proxyIp;
}
