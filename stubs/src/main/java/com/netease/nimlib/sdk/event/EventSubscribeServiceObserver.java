/*
 * Stand-in for the NetEase IM SDK's EventSubscribeServiceObserver, which is not available: keeps the
 * observers of subscribed events.
 */
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.List;

/**
 * Observers of the events that EventSubscribeService lets through.
 */
public class EventSubscribeServiceObserver {

    final StandInObservers<List<Event>> observers = new StandInObservers<>();

    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        observers.observe(observer, register);
    }
}
