/*
 * Sizes an ImageView so a bitmap fills its width at the bitmap's own aspect ratio, then sets the
 * bitmap.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Image layout helpers. */
public class ImageFormatter {

    /** Shows the bitmap across the view's full width, with the height that keeps its aspect. */
    public static void setFullWidthImage(Bitmap bitmap, ImageView view, Context context) {
        if (view == null || bitmap == null) return;
        // A view that has not been laid out yet reports width 0, so the screen width stands in for
        // it.
        int width = view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // The height scales by the bitmap's height-to-width ratio: a 400x300 bitmap in a
        // 1080-pixel view gets 1080 * 0.75 = 810.
        int height = Math.round(width * (bitmap.getHeight() / (float) bitmap.getWidth()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
    }
}
