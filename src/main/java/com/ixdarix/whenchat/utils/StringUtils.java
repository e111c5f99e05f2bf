/*
 * Null-safe string checks and a query-string encoder. Each is a static method with no shared
 * state, and the blank checks build on the empty checks.
 */
package com.ixdarix.whenchat.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Null counts as empty, so callers need no separate null check; a single space is not
        // empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True when one of the strings is null or empty. */
    public static boolean isAnyEmpty(String... strings) {
        // Stops at the first empty string; with no arguments the loop never runs and the answer is
        // false.
        for (String s : strings) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /** True for null, empty or only white space. */
    public static boolean isBlank(String s) {
        // trim drops only characters up to U+0020, so "\t " is blank but a run of U+3000 spaces is
        // not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when the text can name a label: it holds more than white space. */
    public static boolean isValidLabel(String label) {
        return isNotBlank(label);
    }

    /** True when both are null or both hold the same text. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Encodes a value for a URL's query string (UTF-8). */
    public static String encode(String s) {
        try {
            // A null value is encoded as "". Spaces become "+" and "&" becomes "%26", so "a b&c"
            // gives "a+b%26c".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
