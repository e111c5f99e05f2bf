/*
 * Builds small read-only maps and sets from the arguments passed in. Each builder fills a fresh
 * container from zzh or zzg and wraps it in an unmodifiable view. Equal keys or elements collapse,
 * so a result may hold fewer entries than the arguments given.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
    /**
     * On equal keys the later pair wins: zza("a", 1, "a", 2, "b", 3) yields {a=2, b=3}.
     */
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3) {
        Map newMapWithCapacity = zzh(3, false);
        newMapWithCapacity.put(k, v);
        newMapWithCapacity.put(k2, v2);
        newMapWithCapacity.put(k3, v3);
        // The view rejects put and remove with UnsupportedOperationException, and the backing map
        // is local, so no caller can change the result.
        return Collections.unmodifiableMap(newMapWithCapacity);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map newMapWithCapacity = zzh(6, false);
        newMapWithCapacity.put(k, v);
        newMapWithCapacity.put(k2, v2);
        newMapWithCapacity.put(k3, v3);
        newMapWithCapacity.put(k4, v4);
        newMapWithCapacity.put(k5, v5);
        newMapWithCapacity.put(k6, v6);
        return Collections.unmodifiableMap(newMapWithCapacity);
    }

    /**
     * Three arguments with a repeat, such as zza(x, x, y), give a two-element set.
     */
    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set newSetWithCapacity = zzg(3, false);
        newSetWithCapacity.add(t);
        newSetWithCapacity.add(t2);
        newSetWithCapacity.add(t3);
        return Collections.unmodifiableSet(newSetWithCapacity);
    }

    /**
     * Sizes 0 and 1 return the shared empty set and a singleton without allocating. Sizes 2 to 4
     * add elements one by one, and larger arrays use Collections.addAll with a capacity equal to
     * the array length.
     */
    public static <T> Set<T> zzb(T... tArr) {
        Set emptySet;
        switch (tArr.length) {
            case 0:
                emptySet = Collections.emptySet();
                break;
            case 1:
                emptySet = Collections.singleton(tArr[0]);
                break;
            case 2:
                Object obj = tArr[0];
                Object obj2 = tArr[1];
                Set newSetWithCapacity = zzg(2, false);
                newSetWithCapacity.add(obj);
                newSetWithCapacity.add(obj2);
                emptySet = Collections.unmodifiableSet(newSetWithCapacity);
                break;
            case 3:
                emptySet = zza(tArr[0], tArr[1], tArr[2]);
                break;
            case 4:
                Object obj3 = tArr[0];
                Object obj4 = tArr[1];
                Object obj5 = tArr[2];
                Object obj6 = tArr[3];
                Set newSetWithCapacity2 = zzg(4, false);
                newSetWithCapacity2.add(obj3);
                newSetWithCapacity2.add(obj4);
                newSetWithCapacity2.add(obj5);
                newSetWithCapacity2.add(obj6);
                emptySet = Collections.unmodifiableSet(newSetWithCapacity2);
                break;
            default:
                Set newSetWithCapacity3 = zzg(tArr.length, false);
                Collections.addAll(newSetWithCapacity3, tArr);
                emptySet = Collections.unmodifiableSet(newSetWithCapacity3);
                break;
        }
        return emptySet;
    }

    private static <T> Set<T> zzg(int i, boolean z) {
        // Up to 256 entries this returns an ArraySet; above that it returns a HashSet with load
        // factor 1.0. Only the default branch of zzb can pass more than 256, so a 300-element
        // array gets a HashSet.
        return i <= 256 ? new ArraySet<>(i) : new HashSet<>(i, 1.0f);
    }

    private static <K, V> Map<K, V> zzh(int i, boolean z) {
        // Same cutoff as zzg; every caller here passes 3 or 6, so an ArrayMap is chosen in all
        // shown uses.
        return i <= 256 ? new ArrayMap<>(i) : new HashMap<>(i, 1.0f);
    }
}
