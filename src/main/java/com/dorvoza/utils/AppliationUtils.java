/*
 * Reads the app's installed version name from the package manager.
 */
package com.dorvoza.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppliationUtils {

    // The installed versionName, or "" if it cannot be read.
    public static String GetVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when none is declared, and mapping it to "" spares callers a
            // null check.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
