package com.lechuan.midunovel.view;

/**
 * Stand-in for the Tuia SDK's banner size in pixels (the SDK is not served).
 */
public class FoxSize {
    final int width;
    final int height;

    public FoxSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
    }
}
