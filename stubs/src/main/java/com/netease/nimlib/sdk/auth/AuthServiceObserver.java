/*
 * Stand-in for the NetEase IM SDK's AuthServiceObserver, which is not available: keeps the login
 * state and tells the online-status observers of each change.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Online-status observers.
 */
public class AuthServiceObserver {

    private final StandInObservers<StatusCode> observers = new StandInObservers<>();
    private volatile StatusCode status = StatusCode.UNLOGIN;

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observers.observe(observer, register);
    }

    /** Stand-in entry: the current login state. */
    public StatusCode getStatus() {
        return status;
    }

    /** Stand-in entry (see StandInHub.setStatus): the state is told to the observers. */
    public void setStatus(StatusCode newStatus) {
        status = newStatus;
        observers.notifyAll(newStatus);
    }
}
