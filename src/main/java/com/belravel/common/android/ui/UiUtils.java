/*
 * Static helpers for dp-to-pixel conversion, hex colour parsing with a resource fallback, a
 * brightness test, and the display size.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/** Unit conversion, colour parsing and display helpers. */
public class UiUtils {

    /** Density-independent pixels to pixels, with the system's display density. */
    public static int dpToPixels(int dp) {
        // Uses the system resources rather than a context, so per-context display metrics are
        // ignored. For example, 6 dp at density 2.0 gives 12.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Density-independent pixels to pixels, with the context's display density. */
    public static int pixelsFromDips(int dips, Context context) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The colour given as hex ("#RRGGBB", "RRGGBB", "#AARRGGBB"); the fallback colour resource
     * when it is empty or not a colour.
     */
    public static int colorFromHex(Context context, String hex, int fallbackColorRes) {
        if (hex != null) {
            String h = hex.trim();
            if (!h.isEmpty()) {
                // A missing hash is added, so "FF0000" parses the same as "#FF0000".
                if (!h.startsWith("#")) h = "#" + h;
                try {
                    return Color.parseColor(h);
                } catch (IllegalArgumentException ignored) {
                    // fall through to the fallback
                }
            }
        }
        // Reached for a null, blank or unparseable string.
        return ContextCompat.getColor(context, fallbackColorRes);
    }

    /** True when dark text reads better than light text on this colour (its luminance is high). */
    public static boolean isLightBackground(int color) {
        // A weighted sum of the channels, scaled to 0..1, with alpha ignored. Pure red gives 0.299
        // and counts as dark; yellow (255, 255, 0) gives 0.886 and counts as light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
