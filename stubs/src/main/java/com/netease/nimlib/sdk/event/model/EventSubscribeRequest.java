/*
 * Stand-in for the NetEase IM SDK's subscription request
 * (com.netease.nimlib.sdk.event.model.EventSubscribeRequest), which is not available.
 */
package com.netease.nimlib.sdk.event.model;

import java.util.List;

/**
 * Which event type of which publishers to follow, for how long (seconds), and whether the current
 * values are wanted right away.
 */
public class EventSubscribeRequest {

    private int eventType;
    private long expiry;
    private boolean syncCurrentValue;
    private List<String> publishers;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public boolean isSyncCurrentValue() {
        return syncCurrentValue;
    }

    public void setSyncCurrentValue(boolean syncCurrentValue) {
        this.syncCurrentValue = syncCurrentValue;
    }

    public List<String> getPublishers() {
        return publishers;
    }

    public void setPublishers(List<String> publishers) {
        this.publishers = publishers;
    }
}
