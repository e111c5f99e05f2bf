/*
 * Stand-in for the NetEase IM SDK's EventSubscribeService, which is not available: keeps the
 * subscriptions and the last value each publisher published, and passes published events
 * (StandInHub.publishEvents) to the observers when their publisher is subscribed.
 */
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StandInObservers;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions to events of other accounts.
 */
public class EventSubscribeService {

    /** Event type, then publisher account, then the time (ms) the subscription ends; 0 = none. */
    private final Map<Integer, Map<String, Long>> subscriptions = new HashMap<>();
    /** The last event per event type and publisher. */
    private final Map<String, Event> lastEvents = new HashMap<>();

    /**
     * Subscribes to every publisher of the request. The result lists the publishers that could not
     * be subscribed (none here). With syncCurrentValue, the last known value of each publisher is
     * delivered at once.
     */
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        List<Event> current = new ArrayList<>();
        synchronized (this) {
            Map<String, Long> publishers = subscriptions.get(request.getEventType());
            if (publishers == null) {
                publishers = new HashMap<>();
                subscriptions.put(request.getEventType(), publishers);
            }
            long end = request.getExpiry() > 0 ? System.currentTimeMillis() + request.getExpiry() * 1000L : 0;
            for (String account : request.getPublishers()) {
                publishers.put(account, end);
                Event last = lastEvents.get(key(request.getEventType(), account));
                if (request.isSyncCurrentValue() && last != null) {
                    current.add(last);
                }
            }
        }
        StandInFuture<List<String>> future = new StandInFuture<>();
        future.succeed(new ArrayList<String>());
        if (!current.isEmpty()) {
            observers().notifyAll(current);
        }
        return future;
    }

    /** Ends the subscriptions of the request's publishers, or of all publishers when it names none. */
    public synchronized void batchUnSubscribeEvent(EventSubscribeRequest request) {
        Map<String, Long> publishers = subscriptions.get(request.getEventType());
        if (publishers == null) {
            return;
        }
        if (request.getPublishers() == null) {
            publishers.clear();
        } else {
            for (String account : request.getPublishers()) {
                publishers.remove(account);
            }
        }
    }

    /** Stand-in entry (see StandInHub.publishEvents). */
    public void publish(List<Event> events) {
        List<Event> delivered = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Event event : events) {
                lastEvents.put(key(event.getEventType(), event.getPublisherAccount()), event);
                Map<String, Long> publishers = subscriptions.get(event.getEventType());
                Long end = publishers == null ? null : publishers.get(event.getPublisherAccount());
                if (end != null && (end == 0 || end > now)) {
                    delivered.add(event);
                }
            }
        }
        if (!delivered.isEmpty()) {
            observers().notifyAll(delivered);
        }
    }

    private static String key(int eventType, String account) {
        return eventType + ":" + account;
    }

    private static StandInObservers<List<Event>> observers() {
        return NIMClient.getService(EventSubscribeServiceObserver.class).observers;
    }
}
