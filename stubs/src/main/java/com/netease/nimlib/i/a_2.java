/*
 * Stand-in for the NetEase IM SDK's event bus (com.netease.nimlib.i.a_2, a shrunk name of that SDK),
 * which is not available: events by key to the observers registered for the key, on the
 * main thread.
 */
package com.netease.nimlib.i;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInObservers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event bus.
 */
public final class a_2 {

    private static final Map<String, StandInObservers<Object>> observers = new ConcurrentHashMap<>();

    private a_2() {
    }

    public static void register(String key, Observer<Object> observer, boolean register) {
        StandInObservers<Object> list = observers.get(key);
        if (list == null) {
            list = new StandInObservers<>();
            observers.put(key, list);
        }
        list.observe(observer, register);
    }

    /** Posts the event to the observers of the key. */
    public static void a(String key, Object event) {
        StandInObservers<Object> list = observers.get(key);
        if (list != null) {
            list.notifyAll(event);
        }
    }
}
