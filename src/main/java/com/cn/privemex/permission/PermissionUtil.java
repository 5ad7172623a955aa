/*
 * Runtime permission helper: the public entry points cut the request down to permissions not yet
 * granted and hand the rest to RequestPermissionsActivity, which answers through
 * OnPermissionListener. On API 22 and below, or when every permission is already granted, the
 * listener is told granted synchronously, so the callback can run before requestPermissions
 * returns.
 */
package com.cn.privemex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PermissionUtil {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * 请求权限，有一个权限拒绝，则回调onPermissionDenied()
     *
     * @param context         上下文
     * @param permission      请求的权限
     * @param listener OnPermissionListener
     */
    public static void requestPermissions(Context context, String permission,
                                          OnPermissionListener listener) {
        // A mutable ArrayList is needed because startPermissionActivity removes granted entries
        // from the list in place.
        List<String> list = new ArrayList<>();
        list.add(permission);
        requestPermissions(context, list, listener);
    }

    /**
     * 请求权限，有一个权限拒绝，则回调onPermissionDenied()
     *
     * @param context         上下文
     * @param permissionList  请求的权限
     * @param listener OnPermissionListener
     */
    public static void requestPermissions(Context context, List<String> permissionList,
                                          OnPermissionListener listener) {
        // Runtime permissions start at API 23; below that they are granted at install, so granted
        // is reported without any check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            listener.onPermissionGranted();
        } else {
            startPermissionActivity(context, permissionList, listener);
        }
    }


    private static void startPermissionActivity(Context context, List<String> permissionList,
                                                OnPermissionListener listener) {
        // Granted entries are removed from the caller's own list, so that list changes and must
        // support removal; e.g. [CAMERA granted, RECORD_AUDIO not] leaves [RECORD_AUDIO] to
        // request.
        ListIterator<String> it = permissionList.listIterator();
        while (it.hasNext()) {
            if (checkPermission(context, it.next())) {
                it.remove();
            }
        }
        if (permissionList.size() > 0) {
            RequestPermissionsActivity.start(context, permissionList, listener);
        }else {
            listener.onPermissionGranted();
        }
    }

    /**
     * 检测权限
     *
     * @param context    上下文
     * @param permission 请求的权限
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
