/*
 * Stand-in for the NetEase IM SDK's property record (com.netease.nimlib.m.d.b.c_2, a shrunk name of that SDK),
 * which is not available.
 */
package com.netease.nimlib.m.d.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of a server record by tag.
 */
public class c_2 {

    private final Map<Integer, String> values = new ConcurrentHashMap<>();

    /** The value of the tag, or "". */
    public String c(int tag) {
        String value = values.get(tag);
        return value == null ? "" : value;
    }

    /** The value of the tag as a number, 0 when absent or not a number. */
    public long e(int tag) {
        try {
            return Long.parseLong(c(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void a(int tag, String value) {
        values.put(tag, value);
    }
}
