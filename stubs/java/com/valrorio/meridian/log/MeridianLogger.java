// Stand-in for the Meridian maps SDK's logger (the SDK's core is not served by the registry):
// called members only. Writes to android.util.Log under "Meridian/<tag>".
package com.valrorio.meridian.log;

import android.util.Log;

public class MeridianLogger {

    public enum Feature { MAPS, DIRECTIONS, SEARCH, CAMPAIGNS, ANALYTICS, TAGS, LOCATION }

    private final String tag;
    private Feature feature;

    private MeridianLogger(String tag) {
        this.tag = "Meridian/" + tag;
    }

    public static MeridianLogger forTag(String tag) {
        return new MeridianLogger(tag);
    }

    public MeridianLogger andFeature(Feature feature) {
        this.feature = feature;
        return this;
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public void d(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void i(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void w(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void e(String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public void e(String message, Object... args) {
        Log.e(tag, format(message, args));
    }
}
