/*
 * Blurs a bitmap with a separable box blur: each pass averages every pixel with its neighbours
 * along the row, then along the column, and the pass runs twice. The source bitmap is never
 * changed, and the result is a mutable ARGB_8888 copy.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs the headline photo when the feed gives no blurred copy: a box blur, run twice. */
public class Blur {

    /**
     * A radius below 1 returns the same source object, not a copy.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        if (radius < 1) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so pixels holds the result after both passes.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        // The bitmap is copied as mutable because setPixels needs a mutable bitmap; the source
        // keeps its pixels.
        Bitmap blurred = source.copy(Bitmap.Config.ARGB_8888, true);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours.
                // With radius 2 at i = 0, k runs from 0 to 2 and count is 3, not 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    // The same loop serves both directions: a row reads line * width + k, and a
                    // column reads k * width + line.
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha within 0 to 255, because a signed shift would
                    // spread the top bit into negative values.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                // Integer division truncates each channel's average, for example a red sum of 767
                // over 3 pixels gives 255.
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
