/*
 * Stand-in for the NetEase RTC engine's configuration (com.netease.nrtc.config.ConfigStore),
 * which is not available: values by key.
 */
package com.netease.nrtc.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine configuration; a value is present once set.
 */
public final class ConfigStore {

    private static final Map<String, Object> values = new HashMap<>();

    private ConfigStore() {
    }

    public static synchronized boolean has(String key) {
        return values.containsKey(key);
    }

    public static synchronized Object get(String key) {
        return values.get(key);
    }

    public static synchronized void set(String key, Object value) {
        values.put(key, value);
    }
}
