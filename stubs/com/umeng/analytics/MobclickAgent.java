package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Umeng's statistics agent (the Umeng SDK is not served): the events the app reports
 * are kept in events, as "id" or "id {key=value}", so a run can show them.
 */
public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    public static final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The mode is ignored here. In Umeng it decides whether page views are collected
     * automatically.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        events.add(eventId + " " + values);
    }
}
