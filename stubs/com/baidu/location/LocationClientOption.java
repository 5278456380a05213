/*
 * needAddress is package-private and read by LocationClient when it builds a result.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (the SDK is not served). Only a(boolean), whether
 * the result carries an address, changes what the stand-in client reports; the other options
 * tune the real SDK's radio use and are kept for the calls alone.
 */
public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void a(int scanSpanMs) {
    }

    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }

    public void e(boolean value) {
    }

    public void i(boolean value) {
    }

    public void j(boolean value) {
    }
}
