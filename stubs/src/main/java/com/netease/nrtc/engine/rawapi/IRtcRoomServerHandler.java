/*
 * Stand-in for the NetEase RTC engine's room server result receiver
 * (com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler), which is not available.
 */
package com.netease.nrtc.engine.rawapi;

/**
 * Receives the result of a room server request.
 */
public interface IRtcRoomServerHandler {

    void onResult(int code, String message);
}
