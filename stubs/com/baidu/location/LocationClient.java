/*
 * Answers each d() with one lookup posted to the main looper, trying the GPS last known location
 * and then the network one. It geocodes an address and city only when the option asks for them.
 * With no location it reports TypeCriteriaException at 0, 0.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's client (the SDK is not served), with the members named as
 * the app calls them. It hands on to Android: the device's last known GPS or network location,
 * and the Geocoder for its address and city. b/c register and unregister a listener, h starts,
 * i stops, e tells whether it is started, d asks for one more result.
 */
public class LocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void b(b_2 listener) {
        listeners.add(listener);
    }

    public void c(b_2 listener) {
        listeners.remove(listener);
    }

    /** Prepares the client; the real SDK binds its service here, the stand-in has none. */
    public void g() {
    }

    public void h() {
        started = true;
        d();
    }

    public void i() {
        started = false;
    }

    public boolean e() {
        return started;
    }

    public void d() {
        handler.post(() -> {
            BDLocation location = locate();
            for (b_2 listener : listeners) {
                listener.a(location);
            }
        });
    }

    @SuppressLint("MissingPermission")
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int type = BDLocation.TypeGpsLocation;
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                type = BDLocation.TypeNetWorkLocation;
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
        }
        String address = null;
        String city = null;
        if (option.needAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                    city = found.get(0).getLocality();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), address, city);
    }
}
