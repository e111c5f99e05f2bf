/*
 * Stand-in for the NetEase IM SDK's observer type (com.netease.nimlib.sdk.Observer), which is not
 * available: the callback that the stand-in services call with each event.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives one event from a service it was registered with.
 */
public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
