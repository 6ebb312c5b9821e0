/*
 * Bitmap helpers for converting to and from byte arrays, saving and loading app-private files,
 * layering one bitmap over another, and rotating. saveBitmapToMemory writes a downscaled JPEG
 * under a timestamped name and returns that name. getBitmapFromMemory can later take that name to
 * decode the image back. Both return null on failure.
 */
package com.rendarex.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtil {

    private static final String PNG_EXTENSION = ".png";
    private static final String BITMAP = "bitmap";

    public static byte[] bitmapToByteArray(Bitmap bmp, Bitmap.CompressFormat compressFormat, int quality) throws OutOfMemoryError {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
        bmp.compress(compressFormat, quality, outputStream);

        return outputStream.toByteArray();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmapFromMemory(Context context, String name) {
        Bitmap bitmap = null;
        if (name != null) {
            try {
                // Any exception, such as a missing file, is printed, and null is returned.
                FileInputStream fis = context.openFileInput(name);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap overlayBitmaps(Bitmap bg, Bitmap overlay) {
        // If either bitmap is null, bg is returned unchanged, possibly null.
        if (bg != null && overlay != null) {
            try {
                Bitmap bmOverlay = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), bg.getConfig());
                Canvas canvas = new Canvas(bmOverlay);

                float wScale = 1;
                float hScale = 1;

                float wOver = overlay.getWidth();
                float hOver = overlay.getHeight();
                float wBG = bg.getWidth();
                float hBG = bg.getHeight();

                // The overlay is stretched to cover the background exactly; e.g. a 100×50 overlay
                // on a 400×200 background is scaled by 4 on both axes.
                wScale = wBG / wOver;
                hScale = hBG / hOver;

                Matrix matrix = new Matrix();
                matrix.postScale(wScale, hScale);

                // The background is drawn first without any transformation, so the overlay lands
                // on top.
                canvas.drawBitmap(bg, new Matrix(), null);
                canvas.drawBitmap(overlay, matrix, null);

                return bmOverlay;
            } catch (OutOfMemoryError e) {
                // overlaying image is too big, we will return image in pre-overlay state.
                return bg;
            }
        }

        return bg;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int angle, boolean mirror) {
        Matrix rotatedMatrix = new Matrix();
        // Rotates by the given angle in degrees; createBitmap with filtering then sizes the result
        // to fit the rotated image.
        rotatedMatrix.postRotate(angle);

        if (mirror){
            // preScale applies the horizontal flip before the rotation, so the image is mirrored
            // first and then rotated.
            rotatedMatrix.preScale(-1, 1);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotatedMatrix, true);
    }

    public static String saveBitmapToMemory(Context context, Bitmap bitmap) {
        try {
            // The name comes from the current time, so two saves in the same millisecond share a
            // name, and the private-mode write replaces the earlier file.
            String name = BITMAP + System.currentTimeMillis() + PNG_EXTENSION;
            final FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);

            // scale to a fixed width of 600px, keeping the aspect ratio
            Bitmap reducedSizeBitmap = Bitmap.createScaledBitmap(bitmap, 600, bitmap.getHeight() * 600 / bitmap.getWidth(), true);
            // Written as JPEG at quality 50 regardless of the name's extension; e.g. a 1200×800
            // input is stored at 600×400.
            reducedSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();

            // Only the scaled copy is recycled; createScaledBitmap can return the input itself
            // when its size already matches, and the caller's bitmap must stay usable.
            if (reducedSizeBitmap != bitmap && !reducedSizeBitmap.isRecycled()) {
                reducedSizeBitmap.recycle();
            }

            return name;
        } catch (Exception e) {
            return null;
        }
    }
}
