/*
 * Looks up an installed package's version name through the PackageManager.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about an installed app.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** The version name of the package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only, and a null versionName is also turned
            // into "".
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
