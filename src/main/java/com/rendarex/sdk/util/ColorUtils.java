/*
 * Derives UI colours from a Palette by choosing a swatch and then shifting its HSL lightness.
 * getDarkBackgroundColor picks a dark swatch colour and hands it to scrimify, which relies on
 * MathUtils.constrain to keep lightness within 0 to 1. isDark's fixed lightness threshold filters
 * the swatches in getMostPopulousDarkSwatch.
 */
package com.rendarex.sdk.util;

import androidx.palette.graphics.Palette;

public class ColorUtils {

    public static final float STATUS_BAR_SCRIMIFY = 0.4f;
    public static final float TEXT_BACKGROUND_SCRIMIFY = 0.1f;

    private ColorUtils() {
    }

    public static int getDarkBackgroundColor(int color, Palette palette, float scrimFactor) {
        Palette.Swatch highstore = palette.getDarkVibrantSwatch();
        Palette.Swatch lowstore = palette.getDarkMutedSwatch();

        // The input colour is kept only when neither dark swatch exists; on equal populations the
        // muted swatch wins.
        if (highstore != null || lowstore != null) {
            if(highstore != null && (lowstore == null || highstore.getPopulation() > lowstore.getPopulation())) {
                color = palette.getDarkVibrantColor(color);
            } else {
                color = palette.getDarkMutedColor(color);
            }
        }

        // With scrimFactor 0.4, a chosen lightness of 0.5 becomes 0.5 × 0.6 = 0.3.
        return scrimify(color, true, scrimFactor);
    }



    public static Palette.Swatch getMostPopulousDarkSwatch(Palette palette) {
        Palette.Swatch swatch = null;

        if (palette != null) {

            for (Palette.Swatch item : palette.getSwatches()) {
                // Returns null when the palette is null or has no swatch under the isDark
                // threshold; ties keep the earlier swatch.
                if (swatch == null || item.getPopulation() > swatch.getPopulation()) {
                    if (isDark(item.getRgb())) {
                        swatch = item;
                    }
                }
            }
        }

        return swatch;
    }

    public static boolean isDark(int color) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        return isDark(hsl);
    }

    /**
     * Treats a colour as dark when its HSL lightness (0-1) is below 0.6.
     */
    public static boolean isDark(float[] hsl) {
        return hsl[2] < 0.6f;
    }

    /**
     * Scales the lightness of the colour down (isDark) or up by the given fraction.
     */
    public static int scrimify(int color, boolean isDark, float fraction) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);

        // For example, isDark true with 0.1 turns lightness 0.8 into 0.72, while isDark false with
        // 0.4 gives 1.12, which the next step caps at 1.
        fraction = isDark ? 1 - fraction : 1 + fraction;
        // With these arguments constrain returns max(0, min(value, 1)).
        hsl[2] = MathUtils.constrain(0, 1, hsl[2] * fraction);

        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }
}
