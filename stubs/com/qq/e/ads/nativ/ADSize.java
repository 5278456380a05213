package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's ad size (the SDK is not served); the stand-in's placeholder has
 * a size of its own.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped here.
     */
    public ADSize(int width, int height) {
    }
}
