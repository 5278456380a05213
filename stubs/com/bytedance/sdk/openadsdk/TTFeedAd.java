package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's feed ad (the SDK is not served).
 */
public interface TTFeedAd extends TTNativeAd {
}
