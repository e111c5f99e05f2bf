/*
 * Stand-in for the NetEase RTC SDK's call type (com.netease.nimlib.sdk.avchat.constant.AVChatType),
 * which is not available.
 */
package com.netease.nimlib.sdk.avchat.constant;

/**
 * Whether a call carries audio only or video too.
 */
public enum AVChatType {
    UNKNOWN(-1),
    AUDIO(1),
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with the given value, or UNKNOWN. */
    public static AVChatType typeOfValue(int value) {
        for (AVChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
