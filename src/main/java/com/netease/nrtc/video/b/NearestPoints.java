/*
 * Picks the entry closest to a target from a list of candidates: a frame size by its summed width
 * and height gap, or a frame-rate range by the summed gap of its bounds.
 */
package com.netease.nrtc.video.b;

import com.netease.nrtc.video.b.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 快速查找最接近目标size的
 */
public final class NearestPoints
{
    abstract static class DistanceComparator<T> implements Comparator<T> {
        private DistanceComparator() {
        }

        @Override
        public int compare(T r1, T r2) {
            return distance(r1) - distance(r2);
        }

        abstract int distance(T r);
    }

    /**
     * Uses the sum of width and height gaps. For a 1280x720 target, 1280x768 scores 48 and
     * 1920x1080 scores 1000, so 1280x768 wins. An empty list makes Collections.min throw
     * NoSuchElementException.
     */
    public static Size nearest(List<Size> sizes, final int x, final int y) {
        return Collections.min(sizes, new DistanceComparator<Size>() {
            int targetX = x;
            int targetY = y;

            @Override
            int distance(Size r) {
                return Math.abs(targetX - r.width) + Math.abs(targetY - r.height);
            }
        });
    }

    /**
     * The target is in frames per second while range bounds are scaled by 1000, so a target of 30
     * becomes 30000. A 15000-30000 range then scores 15000 and 30000-30000 scores 0. Returns null
     * for an empty list.
     */
    public static CaptureFormat.FramerateRange nearestSize(List<CaptureFormat.FramerateRange> sizes, int target) {
        int t = target * 1000;

        int distance = t * 100;
        CaptureFormat.FramerateRange s = null;
        for (CaptureFormat.FramerateRange i : sizes) {
            int d = Math.abs(t - i.min) + Math.abs(t - i.max);
            if (d < distance) {
                distance = d;
                s = i;
            }
        }
        return s;
    }
}
