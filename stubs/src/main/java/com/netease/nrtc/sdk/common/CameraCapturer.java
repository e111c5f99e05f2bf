/*
 * Stand-in for the NetEase RTC engine's camera capturer type (com.netease.nrtc.sdk.common.CameraCapturer),
 * which is not available.
 */
package com.netease.nrtc.sdk.common;

/**
 * Base of the engine's camera capturers.
 */
public abstract class CameraCapturer {
}
