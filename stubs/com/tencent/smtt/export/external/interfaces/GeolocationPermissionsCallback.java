package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web engine's geolocation answer (X5 is not served); the stand-in web view
 * hands it on to Android's.
 */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
