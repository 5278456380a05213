/*
 * Asks for fine and coarse location permission through XXPermissions and answers a Handler. When
 * everything asked for is granted, it first starts LocationHelper and sends true only once that
 * helper calls its listener back. A refusal sends false at once. The answer arrives as a Message
 * on the handler's thread.
 */
package com.valrevik.base.util;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.valrevik.base.location.LocationHelper;

import java.util.List;

/**
 * Asks for the location permission and, once it is granted, for a location, so the city is
 * known; the handler then gets a message what=4371 whose obj is whether it was granted.
 */
public class LocationPermissionHelper {

    /**
     * The what of the message; the handler tells this answer from its other messages by it.
     */
    public static final int MSG_LOCATION_PERMISSION = 4371;

    public static void requestLocationPermission(final Handler handler, Activity activity) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            // true is sent from the location listener, so a granted answer waits
                            // for the helper's first callback.
                            LocationHelper.getInstance(activity).addListenerAndStart(info -> answer(handler, true));
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Sent for any refusal, whether or not the user chose never to be asked
                        // again.
                        answer(handler, false);
                    }
                });
    }

    private static void answer(Handler handler, boolean granted) {
        // obj holds a boxed Boolean, so the handler reads it with (Boolean) msg.obj.
        Message msg = Message.obtain(handler, MSG_LOCATION_PERMISSION, granted);
        handler.sendMessage(msg);
    }
}
