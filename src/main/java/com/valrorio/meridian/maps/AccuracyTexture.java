/*
 * Paints a filled circle in a single color as a map texture whose diameter is half the display
 * width. The constructor reads the display size once and stores the radius, and getBitmap draws
 * the circle into a new bitmap on each call.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.WindowManager;

import com.valrorio.meridian.maprender.TextureProvider;

public class AccuracyTexture extends TextureProvider {
	private final float size;
	private final int color;
	private final Paint fillPaint = new Paint();
	
	protected AccuracyTexture(Context context, int color) {
		float floatSize = 0;
		Point size = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getSize(size);
			// The radius is a quarter of the width, e.g. a 1080-pixel-wide display gives 270, so
			// getBitmap makes a 540-pixel square with center and radius 269.5. With no
			// WindowManager the radius stays 0, createBitmap rejects the zero size, and getBitmap
			// returns null.
			floatSize = size.x / 4.0f;
		}
		this.size = floatSize;
		this.color = color;
	}
	
	@Override
	public Bitmap getBitmap() {
			int bitmapSize = (int) Math.ceil(size*2.0f);
			float center = (bitmapSize/2.0f) - 0.5f;
			Bitmap bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_4444);
			} catch (Exception e) {
				return null;
			} catch (OutOfMemoryError e) {
				return null;
			}
			
			Canvas canvas = new Canvas(bitmap);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(color);
			canvas.drawCircle(center, center, center, fillPaint);
			return bitmap;
	}
}
