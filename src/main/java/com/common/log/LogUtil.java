/*
 * Sends the app's debug, info and error lines to the Android log under one fixed tag. log and e
 * accept several values and join them with single spaces before writing, so call sites need not
 * build the string. A lone message goes through String.valueOf, so null prints as "null".
 */
package com.common.log;

import android.util.Log;

/**
 * The app's one logger: every part writes through these calls to the Android log under one tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(Object message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }

    /**
     * Puts a space before a part only once the builder already holds text: ("a", 1, null) gives "a
     * 1 null", ("", "b") gives "b", and no parts give an empty line.
     */
    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(builder.length() == 0 ? "" : " ").append(part);
        }
        return builder.toString();
    }
}
