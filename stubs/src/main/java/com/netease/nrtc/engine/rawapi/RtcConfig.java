/*
 * Stand-in for the NetEase RTC engine's channel configuration (com.netease.nrtc.engine.rawapi.RtcConfig),
 * which is not available: what the signalling server gives for a channel.
 */
package com.netease.nrtc.engine.rawapi;

import java.util.List;

/**
 * The configuration of one channel.
 */
public class RtcConfig {

    public int appKeyChannel;
    public long channel;
    public byte[] encryptToken;
    public boolean p2p;
    public boolean dTunnel;
    public boolean gpl;
    public List<List<String>> turn;
    public List<String> proxy;
    public boolean grayReleased;
    public String roomServerToken;
}
