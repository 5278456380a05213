package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web engine's callback type (X5 is not served).
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
