package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's image (the SDK is not served); the stand-in ads carry none.
 */
public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public boolean isValid() {
        return url != null;
    }

    public String getImageUrl() {
        return url;
    }
}
