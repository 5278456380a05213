package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's self-rendered ad data (the SDK is not served).
 */
public interface NativeUnifiedADData {
    void resume();

    void destroy();
}
