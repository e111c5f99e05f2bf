/*
 * Three call kinds, each with a fixed number from 1 to 3 given by getValue. These numbers, not the
 * ordinals 0 to 2, are what a constant exposes.
 */
package com.ixdarix.whenchat.activity.nimcall;

/**
 * The kind of a video call, sent as "CallType" in the call's extra JSON: a paid call placed by a
 * picker to a waiting customer, or a call to a friend from the friend list or from a chat.
 */
public enum CallType {
    CA_CALL(1),
    BACK_CALL(2),
    NOTICE_CALL(3);

    private final int value;

    CallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
