/*
 * Holds weak references in one static list guarded by the class lock. Stale entries are pruned
 * only when add runs.
 */
package com.ixdarix.whenchat.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens that registered themselves while they are open.
 */
public class ActivityRegistry {

    /**
     * Weak references let a closed activity be garbage-collected even while it is still listed.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    /** Registers an open screen; screens that have finished or are gone are dropped. */
    public static synchronized void add(Activity activity) {
        // Prunes before adding: an entry is removed when its activity was collected (get returns
        // null) or is finishing.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity registered = iterator.next().get();
            if (registered == null || registered.isFinishing()) {
                iterator.remove();
            }
        }
        // There is no duplicate check, so registering the same activity twice lists it twice.
        activities.add(new WeakReference<>(activity));
    }
}
