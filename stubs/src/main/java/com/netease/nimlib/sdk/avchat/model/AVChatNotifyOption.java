/*
 * Stand-in for the NetEase RTC SDK's call option (com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.model;

/**
 * What a placed call carries to the called side.
 */
public class AVChatNotifyOption {

    /** Text handed to the called side as the call's extra. */
    public String extendMessage;
}
