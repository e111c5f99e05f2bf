/*
 * Stand-in for the NetEase IM SDK's online-state event constants
 * (com.netease.nimlib.sdk.event.model.NimOnlineStateEvent), which are not available.
 */
package com.netease.nimlib.sdk.event.model;

/**
 * The event type under which accounts publish their online state.
 */
public class NimOnlineStateEvent {

    public static final int EVENT_TYPE = 1;
}
