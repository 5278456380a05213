package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK is not served): a(location) receives
 * each result.
 */
public abstract class b_2 {
    public abstract void a(BDLocation location);
}
