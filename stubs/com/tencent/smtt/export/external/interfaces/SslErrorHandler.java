package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web engine's SSL error handler (X5 is not served): Android's handler,
 * handed on.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
