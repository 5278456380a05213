/*
 * Feeds a simulated GPS fix and a canned geocoder address to a new LocationHelper, then checks
 * what the listener receives, what AppSettings stores and what a later helper keeps. It also pins
 * getDistance to an exact number.
 */
package com.valrevik.base.location;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.valrevik.base.TestSupport;
import com.valrevik.base.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.location.Geocoder;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void aLocationReachesTheListenerAndTheSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The permission and the fix are in place before the helper is created, so its first start
        // can read the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1);
        fix.setLongitude(113.3);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Both singletons are reset, so the helper and the settings it writes to are created
        // against this application.
        TestSupport.reset(LocationHelper.class, "instance");
        TestSupport.reset(AppSettings.class, "instance");
        LocationHelper helper = LocationHelper.getInstance(context);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省广州市天河路1号");
        address.setLocality("广州市");
        // Reflection reaches the helper's locationClient and that client's geocoder field to give
        // them a canned address. Renaming either field breaks this line.
        Object client = TestSupport.field(helper, "locationClient");
        shadowOf((Geocoder) TestSupport.field(client, "geocoder")).setFromLocation(Collections.singletonList(address));

        AtomicReference<LocationInfo> received = new AtomicReference<>();
        helper.addListenerAndStart(received::set);
        TestSupport.await(() -> received.get() != null);

        // The expected city name is the address line with its leading segment removed.
        assertEquals("广州市天河路1号", received.get().getCityName());
        assertEquals(23.1, received.get().getCoordinate().latitude, 0);
        assertEquals("广州市", AppSettings.getInstance(context).getCity());
        // A new helper built after the reset still returns the longitude, so the coordinate
        // outlives the singleton.
        TestSupport.reset(LocationHelper.class, "instance");
        assertEquals(113.3, LocationHelper.getInstance(context).getCachedCoordinate().longitude, 0);
    }

    @Test
    public void distanceIsInMetres() {
        // A delta of 0 requires an exact double, so any change to the formula or its constants
        // breaks this assertion.
        assertEquals(111319.4908, LocationHelper.getDistance(0, 0, 0, 1), 0);
    }
}
