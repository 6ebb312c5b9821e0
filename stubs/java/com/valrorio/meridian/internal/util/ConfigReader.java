// Stand-in for the Meridian maps SDK's build-config reader (the SDK's core is not served by the
// registry): called members only. Reads a static field of the app's BuildConfig by reflection.
package com.valrorio.meridian.internal.util;

import android.content.Context;

public class ConfigReader {

    public static String getStringBuildConfig(Context context, String name, String defaultValue) {
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Object value = buildConfig.getField(name).get(null);
            return value instanceof String ? (String) value : defaultValue;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
