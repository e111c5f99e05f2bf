/*
 * Part of the stand-in for the NetEase IM SDK (not available): the observer list that each
 * stand-in service keeps. Observers are told on the main thread, as the SDK does.
 */
package com.netease.nimlib.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered observers of one kind of event.
 */
public class StandInObservers<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    /** Registers the observer, or drops it when register is false. An observer is kept once. */
    public void observe(Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** Tells every observer registered now, on the main thread. */
    public void notifyAll(final T event) {
        for (final Observer<T> observer : observers) {
            StandInHub.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }
}
