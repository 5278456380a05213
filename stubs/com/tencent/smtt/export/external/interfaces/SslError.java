package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web engine's SSL error (X5 is not served): Android's error, handed on.
 */
public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }
}
