package com.nornetix.app.android.captain.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date texts the tables and the server calls hold. Readers split them on " " and parse them
 * back, so they are always written with Latin digits (Locale.US), whatever the app's language.
 */
public class DateAndTime {

    private DateAndTime() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getCurrentDate() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String getCurrentDateAndTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getCurrentDateAndTimeWithoutSecond() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String getLastSyncDateAndTime(long milliSecond) {
        return format("yyyy-MM-dd hh:mm a", new Date(milliSecond));
    }
}
