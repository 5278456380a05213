/*
 * Checks that PermissionHelper asks only for permissions not yet granted, sends the result to the
 * callback only for the matching request code, skips the request when everything is already
 * granted, reports group and null-context checks, and has its refusal dialog open the app's
 * details settings page.
 */
package com.valrevik.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * The callback records each answer in order, so the sequence of calls can be asserted.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied() {
            answers.add("denied");
        }
    };

    @Test
    public void onlyTheRefusedPermissionsAreAskedAndTheAnswerReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Fine location is granted first, so only READ_CONTACTS is left to ask for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] group = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS};

        PermissionHelper.requestPermissions(activity, 7, group, callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);

        // A result with request code 8 matches no request. Nothing is recorded for it, as the
        // final list shows.
        PermissionHelper.onRequestPermissionsResult(8, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionHelper.onRequestPermissionsResult(7, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With every permission now granted, the callback gets onGranted straight away, adding
        // "granted" after the earlier "denied".
        PermissionHelper.requestPermissions(activity, 9, group, callback);
        assertEquals(Arrays.asList("denied", "granted"), answers);
    }

    @Test
    public void groupsAreCheckedAndARefusalOffersTheSettingsPage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Nothing is granted in this activity, yet group 0 passes while group 1 does not.
        assertFalse(PermissionHelper.hasPermissionGroup(activity, 1));
        assertTrue(PermissionHelper.hasPermissionGroup(activity, 0));
        // A null context gives false rather than an exception.
        assertFalse(PermissionHelper.hasPermissions(null, Manifest.permission.READ_CONTACTS));

        PermissionHelper.showPermissionDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler start the settings activity before the test reads the next
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
