/*
 * Runs runtime permission requests for an Activity, a platform Fragment or an androidx Fragment,
 * and reports the outcome through a single callback. A request call checks the caller and stores
 * the callback. It then either calls onGranted at once when nothing is missing, or asks the system
 * for only the missing permissions under a stored request code. The host must pass its own
 * onRequestPermissionsResult on to the static method of the same name, which matches the code and
 * chooses onGranted or onDenied. Because the code and the callback are static fields, only the
 * latest request is tracked.
 */
package com.valrevik.base.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请帮助类
 */
public class PermissionHelper {

    /**
     * -1 means no request is pending; any other value is the code of the latest request sent to
     * the system.
     */
    private static int requestCode = -1;
    /**
     * Replaced on every request call, so once a newer request starts, an earlier caller's callback
     * no longer receives results.
     */
    private static PermissionCallback callback;

    /**
     * androidx 中的 fragment
     */
    public static void requestPermissionsSupport(androidx.fragment.app.Fragment fragment, int requestCode, String[]
            permissions, PermissionCallback callback) {
        requestPermissionsFor(fragment, requestCode, permissions, callback);
    }

    /**
     * 原生fragment
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissionsFor(fragment, requestCode, permissions, callback);
    }

    /**
     * activity
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissionsFor(activity, requestCode, permissions, callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsFor(@NonNull Object caller, int requestCode, @NonNull String[] permissions, PermissionCallback callback) {
        // Throws before any state is touched, so a rejected caller leaves the stored code and
        // callback as they were.
        checkCaller(caller);
        PermissionHelper.callback = callback;

        // Below API 23 this check always passes, so onGranted fires without any system request.
        if (!checkPermissionsGranted(getContextFromCaller(caller), permissions)) {
            // 筛选出未被授权的权限集合
            List<String> deniedPermissions = getDeniedPermissions(getContextFromCaller(caller), permissions);
            // Reaching here means at least one permission was denied. For example, asking for
            // camera and location with only camera granted sends just location.
            if (deniedPermissions.size() > 0) {
                // Stored before the request because the result arrives later through
                // onRequestPermissionsResult, which compares against this value.
                PermissionHelper.requestCode = requestCode;
                if (caller instanceof Activity) {
                    Activity activity = (Activity) caller;
                    activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (caller instanceof Fragment) {
                    Fragment fragment = (Fragment) caller;
                    fragment.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (caller instanceof androidx.fragment.app.Fragment) {
                    androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) caller;
                    fragment.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    PermissionHelper.requestCode = -1;
                }
            }
        } else { // 权限已被授予
            if (PermissionHelper.callback != null) {
                PermissionHelper.callback.onGranted();
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }


    /**
     * 检查申请返回的结果权限集合
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with any other code, and any result when nothing was requested, are ignored. The
        // stored code is not cleared here, so it keeps matching until the next request replaces
        // it.
        if (PermissionHelper.requestCode != -1 && requestCode == PermissionHelper.requestCode) {
            // A single non-granted entry in the results is enough to call onDenied instead of
            // onGranted.
            if (isAllGranted(grantResults)) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }
    }

    /**
     * 显示权限对话框
     */
    public static void showPermissionDialog(final Context context) {
        // Cancel only dismisses the dialog, while confirm opens the system settings screen, where
        // the user can grant permissions by hand.
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).show();
    }


    /**
     * 打开 APP 的详情设置
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's package name makes the details screen open for this
        // app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    /**
     * 检查权限集都被授权
     */
    private static boolean isAllGranted(@NonNull int[] grantResults) {
        // An empty results array has no denied entry and so counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 过滤出未被授权的权限集合
     */
    private static List<String> getDeniedPermissions(Context context, @NonNull String... permissions) {
        List<String> pers = new ArrayList<>();
        for (String permission : permissions) {
            // Uses the same check as checkPermissionsGranted, but collects every denied name
            // instead of stopping at the first one.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                pers.add(permission);
            }
        }
        return pers;
    }

    /**
     * 从调用者获取其所在的Activity
     */
    private static Context getContextFromCaller(Object caller) {
        // A fragment of either kind yields its host activity; anything else is cast to Activity,
        // which checkCaller has already required.
        return caller instanceof Fragment ? ((Fragment) caller).getActivity() :
                (caller instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) caller).getActivity() :
                        (Activity) caller);
    }

    /**
     * 检查调用者是否为Activity或Fragment
     */
    private static void checkCaller(Object caller) {
        if (null == caller) {
            throw new NullPointerException("Activity or Fragment should not be null");
        } else if (!(caller instanceof Activity) && !(caller instanceof androidx.fragment.app.Fragment) && !(caller instanceof Fragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }
    }

    /**
     * 是否有权限
     * @param context 上下文对象
     * @param permissions 多个权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        } else {
            PackageManager localPackageManager = context.getPackageManager();
            for (String localAppPermName : permissions) {
                // Unlike the request path, this asks the PackageManager about the app's own
                // package and does not depend on the API level; an empty permission list returns
                // true.
                if (PackageManager.PERMISSION_DENIED == localPackageManager.checkPermission(localAppPermName, context.getPackageName())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 是否有权限
     * @param context 上下文对象
     * @param permissionGroup 权限组
     */
    public static boolean hasPermissionGroup(Context context, int permissionGroup) {
        String[] permissions = null;
        // Group 0 checks fine location, group 1 checks reading and writing contacts, and group 2
        // checks reading and writing the call log.
        if (0 == permissionGroup) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        } else if (1 == permissionGroup) {
            permissions = new String[]{Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_CONTACTS};
        } else if (2 == permissionGroup) {
            permissions = new String[]{Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG};
        }
        return hasPermissions(context, permissions);
    }

    /**
     * 检查权限集已被授权
     */
    private static boolean checkPermissionsGranted(Context context, @NonNull String... permissions) {
        if (isAboveMarshmallow()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否安卓6.0以上系统
     */
    private static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
