/*
 * Holds one location result fixed at construction; each accessor returns its field unchanged.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result (the SDK is not served), with the members named as
 * the app calls them: s() the result type, A() the address, C() the city, j() latitude, k()
 * longitude.
 */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int type;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;

    public BDLocation(int type, double latitude, double longitude, String address, String city) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public int s() {
        return type;
    }

    public String A() {
        return address;
    }

    public String C() {
        return city;
    }

    public double j() {
        return latitude;
    }

    public double k() {
        return longitude;
    }
}
