/*
 * Checks a set of runtime permissions at once, stopping at the first one not granted.
 */
package com.dorvoza.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    // True only when every permission is already granted.
    public static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array gives true; a null array throws NullPointerException.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
