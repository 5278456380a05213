package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web engine's download listener (X5 is not served).
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
