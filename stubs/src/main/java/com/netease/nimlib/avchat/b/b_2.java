/*
 * Stand-in for the NetEase IM SDK's call features (com.netease.nimlib.avchat.b.b_2, a shrunk name of that SDK),
 * which is not available: every feature is on unless turned off.
 */
package com.netease.nimlib.avchat.b;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The switches of the call service (14: incoming calls are taken).
 */
public final class b_2 {

    static final Set<Integer> disabled = new CopyOnWriteArraySet<>();

    private b_2() {
    }

    /** Whether the feature is on. */
    public static boolean a(int feature) {
        return !disabled.contains(feature);
    }
}
