/*
 * Stand-in for the NetEase IM SDK's event (com.netease.nimlib.sdk.event.model.Event), which is not
 * available: a value that an account publishes, such as its online state.
 */
package com.netease.nimlib.sdk.event.model;

import java.util.UUID;

/**
 * One published event.
 */
public class Event {

    private final String eventId = UUID.randomUUID().toString();
    private final int eventType;
    private final int eventValue;
    private final String publisherAccount;

    public Event(int eventType, int eventValue, String publisherAccount) {
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.publisherAccount = publisherAccount;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }
}
