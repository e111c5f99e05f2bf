/*
 * Holds one label with a numeric id and three language texts. getText picks one of the texts by
 * language type, and equals compares labels by id and simplified text. A static helper also
 * supplies a freshly shuffled list of ten label colors.
 */
package com.ixdarix.whenchat.entity.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Label keyed by labelId. The language type selects one of three texts.
 */
public class UserLabel {
    public int selected;
    /**
     * -1 marks a label with no id, as the no-argument and code constructors leave it.
     */
    public int labelId = -1;
    public String textSimplified = "";
    public String textTraditional = "";
    public String textEnglish = "";

    /**
     * Leaves labelId at -1 and all three texts empty.
     */
    public UserLabel() { }

    public UserLabel(int labelId, String textSimplified, String textTraditional, String textEnglish) {
        this.labelId = labelId;
        this.textSimplified = textSimplified;
        this.textTraditional = textTraditional;
        this.textEnglish = textEnglish;
    }

    /**
     * Uses one text for every language type, so getText returns the same code for any language type.
     */
    public UserLabel(String code) {
        // labelId keeps its default -1, so two labels built from the same code are equal under
        // equals.
        textSimplified = code;
        textTraditional = code;
        textEnglish = code;
    }

    /**
     * Only labelId and textSimplified are compared. Labels that differ only in textTraditional or textEnglish
     * count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserLabel) {
            // Example: labels (5, "a", "b", "c") and (5, "a", "x", "y") are equal, while (5, "a",
            // ...) and (6, "a", ...) are not.
            return labelId == ((UserLabel) obj).labelId && textSimplified.equals((((UserLabel) obj).textSimplified));
        }
        return false;
    }

    /**
     * Language type 1 gives textSimplified and 2 gives textTraditional. Any other value, including 0 or a negative,
     * gives textEnglish.
     */
    public String getText(int languageType) {
        if (languageType == 1) {
            return textSimplified;
        } else if (languageType == 2) {
            return textTraditional;
        } else {
            return textEnglish;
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
        // Collections.shuffle uses its own default random source, so two calls usually give
        // different orders.
        Collections.shuffle(list);
        return list;
    }
}
