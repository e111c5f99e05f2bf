/*
 * Stand-in for the NetEase IM SDK's InvocationFuture, which is not available: the pending result of
 * a service call.
 */
package com.netease.nimlib.sdk;

/**
 * The callback set here is told the outcome of the call once it is known.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
