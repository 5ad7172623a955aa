/*
 * Hosts one runtime permission request: start puts the permission list in the Intent and the
 * listener in a static field, onCreate shrinks the window and asks the system, and the result is
 * matched against a random request code before the listener hears granted or denied and the
 * activity finishes. The code is kept in the saved state, so a result that arrives after
 * recreation still matches.
 */
package com.cn.privemex.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class RequestPermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS
            = "permission";
    /**
     * Random value in 0..99 picked per request; results carrying any other code are ignored.
     */
    private int requestCode;
    private static List<String> permissionList;
    /**
     * Kept static because a listener cannot travel in the Intent. start sets it before launching
     * and onDestroy clears it once the activity finishes.
     */
    private static PermissionUtil.OnPermissionListener onPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the top-left corner at 1 by 1 pixel so the activity shows next to
        // nothing behind the system dialog.
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = 1;
        layoutParams.width = 1;
        window.setAttributes(layoutParams);
        permissionList = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        // With nothing to ask for, the activity closes at once and the listener receives neither
        // callback.
        if ((permissionList == null || permissionList.size() == 0)) {
            finish();
            return;
        }
        // Only a fresh start asks; a recreated instance restores the earlier code instead of
        // asking again, so the first request's result still matches.
        if (savedInstanceState == null) {
            requestPermission();
        } else {
            requestCode = savedInstanceState.getInt("requestCode");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("requestCode", requestCode);
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        Random random = new Random();
        requestCode = random.nextInt(100);
        ActivityCompat.requestPermissions(this, permissionList.
                toArray(new String[permissionList.size()]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestPermissionsResult(requestCode, grantResults);
    }

    private void requestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == -1) {
            return;
        }

        // A mismatched code is dropped without finishing, so the activity stays open until a
        // matching result arrives.
        if (this.requestCode == requestCode) {
            if (verifyPermissions(grantResults)) {
                if (onPermissionListener != null) {
                    onPermissionListener.onPermissionGranted();
                }
                finish();
            } else {
                if (onPermissionListener != null) {
                    onPermissionListener.onPermissionDenied();
                }
                finish();
            }
        }
    }

    /**
     * An empty result array means the request was cancelled and yields false.
     */
    private static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // One non-granted entry fails the whole request, e.g. {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references so the listener is not held after this activity is gone; a
        // recreated instance still reports to it.
        if (isFinishing()) {
            permissionList = null;
            onPermissionListener = null;
        }
    }

    public static void start(Context context, List<String> permissionList,
                             PermissionUtil.OnPermissionListener onPermissionListener) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        // NEW_TASK is required because the caller may pass a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast needs a Serializable list such as the ArrayList from PermissionUtil; onCreate
        // reads it back as a string array list.
        intent.putExtra(EXTRA_PERMISSIONS, (Serializable) permissionList);
        // Set before startActivity so it is in place when onCreate runs; a second start before the
        // first finishes overwrites it.
        RequestPermissionsActivity.onPermissionListener = onPermissionListener;
        context.startActivity(intent);
    }
}
