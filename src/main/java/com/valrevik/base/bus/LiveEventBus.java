/*
 * Keeps one MutableLiveData for each string key, created on first use and kept for the life of the
 * process. Senders and receivers that name the same key share the same LiveData instance. post
 * sends the key string itself as the value, so observers can tell which event fired. Because
 * LiveData keeps its last value, an observer that starts watching later still gets the most recent
 * post.
 */
package com.valrevik.base.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one event bus: a LiveData a key, so what one screen posts reaches the screens that
 * observe the key while they are active. A null value is passed on like any other.
 */
public class LiveEventBus {

    private static final LiveEventBus instance = new LiveEventBus();
    /**
     * A plain HashMap, safe to share because every access goes through the synchronized with.
     */
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveEventBus getInstance() {
        return instance;
    }

    /**
     * Always returns the same instance for the same key, so an observer added before any post
     * still sees later posts.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    public MutableLiveData<Object> channel(String key) {
        return with(key);
    }

    /**
     * Posts the key itself as the event on its channel.
     */
    public void post(String key) {
        // postValue hands the value to the main thread; several posts before it runs reach
        // observers as the last one only.
        with(key).postValue(key);
    }
}
