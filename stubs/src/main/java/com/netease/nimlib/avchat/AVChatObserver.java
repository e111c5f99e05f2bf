/*
 * Stand-in for the NetEase IM SDK's call observer service (com.netease.nimlib.avchat.AVChatObserver, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.avchat;

/**
 * The observers of the call service; its simple name keys the SDK's event bus.
 */
public interface AVChatObserver {
}
