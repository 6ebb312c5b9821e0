/*
 * A Picasso transformation that makes a circular bitmap from any bitmap. It cuts out the centred
 * square, paints it through a clamped shader onto a circle the size of that square, and returns
 * the new bitmap.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Picasso transformations. */
public class ImageTransforms {

    /** Crops the image to the largest centred circle. */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // The offsets centre the square along the longer side: a 300x200 source gives size
            // 200, x 50 and y 0.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the square covers the whole bitmap.
            // The source is only recycled here when a separate copy was made, and squared is
            // recycled after drawing either way.
            if (squared != source) source.recycle();
            Bitmap result = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache.
            return "circle";
        }
    }
}
