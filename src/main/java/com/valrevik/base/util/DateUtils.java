/*
 * Formats times as day strings.
 */
package com.valrevik.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores them.
 */
public class DateUtils {

    /**
     * The day of a time in milliseconds, as yyyy-MM-dd in the device's time zone.
     */
    public static String formatDate(long millis) {
        // A new formatter each call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
