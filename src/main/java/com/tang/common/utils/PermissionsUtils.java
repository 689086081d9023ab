package com.tang.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs code that needs runtime permissions: at once when all are granted, else after the system
 * request answers (through onRequestPermissionResult from the activity).
 */
public class PermissionsUtils {

    public static void performCodeWithPermission(Activity activity, int requestCode, PermissionCallback callback,
                                                 String tips, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.hasPermission();
            return;
        }
        // The tips explain why, when the system says the user should be told before asking again.
        if (!TextUtils.isEmpty(tips) && ActivityCompat.shouldShowRequestPermissionRationale(activity, missing.get(0))) {
            ToastUtils.showToast(tips);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionResult(PermissionCallback callback, int requestCode,
                                                 String[] permissions, int[] grantResults) {
        if (callback == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            callback.hasPermission();
        } else {
            callback.noPermission();
        }
    }
}
