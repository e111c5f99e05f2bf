package com.ixdarix.whenchat.entity.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Colour set keyed by level. Rank selects one of three colour strings.
 */
public class UserLabel {
    public int rank;
    public int level = -1;
    public String primary = "";
    public String secondary = "";
    public String tertiary = "";

    /**
     * Leaves level at -1 and all three colours empty.
     */
    public UserLabel() { }

    public UserLabel(int level, String primary, String secondary, String tertiary) {
        this.level = level;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Uses one colour for every rank, so pick returns the same code for any rank.
     */
    public UserLabel(String code) {
        primary = code;
        secondary = code;
        tertiary = code;
    }

    /**
     * Only level and primary are compared. Palettes that differ only in secondary or tertiary
     * count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserLabel) {
            return level == ((UserLabel) obj).level && primary.equals((((UserLabel) obj).primary));
        }
        return false;
    }

    /**
     * Rank 1 gives primary and 2 gives secondary. Any other value, including 0 or a negative,
     * gives tertiary.
     */
    public String pick(int rank) {
        if (rank == 1) {
            return primary;
        } else if (rank == 2) {
            return secondary;
        } else {
            return tertiary;
        }
    }

    /**
     * Builds a new list on each call, so callers may change it freely. The ten ARGB values all
     * have full alpha, and their order is random each time.
     */
    public static List<Integer> shuffledColors() {
        List<Integer> list = new ArrayList<>();
        for (int color : new int[]{0xfff7abab, 0xffd3bad8, 0xffbdad70, 0xff90ca94, 0xffa99e93, 0xffa1bfde, 0xfff4c29d, 0xffb39bb2, 0xffa56446, 0xfff79b7c}) {
            list.add(color);
        }
        Collections.shuffle(list);
        return list;
    }
}
