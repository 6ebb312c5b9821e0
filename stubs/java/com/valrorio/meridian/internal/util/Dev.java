// Stand-in for the Meridian maps SDK's device helper (the SDK's core is not served by the
// registry): called members only. Converts dp to pixels with the display's density.
package com.valrorio.meridian.internal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class Dev {

    private static Dev shared;
    private final float density;

    private Dev(float density) {
        this.density = density;
    }

    public static void init(Context context) {
        shared = new Dev(context.getResources().getDisplayMetrics().density);
    }

    public static Dev get() {
        if (shared == null) {
            shared = new Dev(Resources.getSystem().getDisplayMetrics().density);
        }
        return shared;
    }

    public int dpToPix(float dp) {
        return Math.round(dp * density);
    }

    public static boolean isDarkThemeOn(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Inserts separator every period characters: ("AABBCC", ":", 2) gives "AA:BB:CC". */
    public static String insertPeriodically(String text, String separator, int period) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && i % period == 0) builder.append(separator);
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }
}
