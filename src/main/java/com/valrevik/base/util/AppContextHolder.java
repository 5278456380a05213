/*
 * Keeps the application context in one place so that code with no context of its own, such as the
 * network layer, can reach one. init must run once, from the Application, before any such use.
 */
package com.valrevik.base.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the classes that have none of their own.
 */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Keeps the application context, not an activity, so no screen is held in memory after it
        // closes.
        context = application.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
