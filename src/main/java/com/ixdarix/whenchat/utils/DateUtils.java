/*
 * Static helpers built around per-thread formatters. dateFormat reads and writes server times in
 * GMT+8, while DISPLAY_FORMAT, formatNow and the output of formatTime use the device's zone.
 * formatTime and getIntervalMillis catch unreadable or null input and return "" or 0 instead of
 * throwing.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats. The server's times are in GMT+8.
 */
public class DateUtils {

    /** "yyyy-MM-dd HH:mm:ss" in GMT+8, the form the server sends and stores. */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        // Each thread gets its own instance, because SimpleDateFormat keeps mutable state and is
        // not safe to share between threads.
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // With GMT+8 fixed here, a parsed "00:00:00" is the instant of 16:00 UTC on the
            // previous day.
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format;
        }
    };

    /** "yyyy-MM-dd HH:mm" in the device's zone, for showing. */
    public static final ThreadLocal<SimpleDateFormat> DISPLAY_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // No time zone is set, so this formatter uses the device's default zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        }
    };

    /** Pattern of a moment's date on its detail screen. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** Pattern of a moment's date in the moments list. */
    public static final String DYNAMIC_TIME_FORMAT = "MM-dd HH:mm";

    /**
     * Builds a new formatter on each call, in the device's default zone.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // Example: 3725 s gives hours 1, minutes 2, rest 5, so "1:02:05"; 125 s gives "02:05".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /** True when at least the given number of days lies between the two times (ms). */
    public static boolean isDaysPassed(long start, long now, int days) {
        // The 24L makes the product a long. In int arithmetic, 25 days (2,160,000,000 ms) would
        // pass Integer.MAX_VALUE and wrap.
        return now - start >= days * 24L * 60 * 60 * 1000;
    }

    /**
     * Milliseconds between two server times (first minus second); 0 when either cannot be read.
     */
    public static long getIntervalMillis(String time, String otherTime) {
        try {
            // The second time is subtracted from the first, so a later first time gives a positive
            // result. A null argument makes parse throw NullPointerException, which is caught
            // below.
            return dateFormat.get().parse(time).getTime() - dateFormat.get().parse(otherTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A server time for a list: the time of day when it falls on the day of now, else the date.
     */
    public static String formatTime(Context context, String time, long now) {
        // Days other than today are shown with the date only.
        return formatTime(context, "yyyy-MM-dd", time, now);
    }

    /**
     * A server time: the time of day when it falls on the day of now, else in the given pattern.
     */
    public static String formatTime(Context context, String pattern, String time, long now) {
        try {
            // The time is parsed as GMT+8, but Calendar.getInstance and the new SimpleDateFormat
            // use the default zone, so the day comparison and the output are in the device's zone.
            Date date = dateFormat.get().parse(time);
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now);
            // "Same day" means the same year and the same day of the year, not "within 24 hours".
            // A time late yesterday shows its date even if it was an hour ago.
            boolean sameDay = then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            // A time on today's date prints like "09:30"; any other day prints in the pattern
            // given, such as "yyyy-MM-dd".
            return new SimpleDateFormat(sameDay ? "HH:mm" : pattern, Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
