// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A placemark type's icon drawn as a glyph with the given paint (the SDK's icon font is not
// shipped: the glyph is the type's initial letter).
package com.valrorio.meridian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valrorio.meridian.internal.util.Dev;

public class MeridianIconDrawable extends Drawable {

    /** Maps placemark types to their glyphs. */
    public static class TypeHandler {
        private static final String[] TYPES = {"generic", "atm", "bar", "cafe", "entrance", "exit", "elevator",
                "escalator", "first_aid", "food", "info", "parking", "restroom", "seating", "shop", "stairs", "ticket"};

        /** The glyph for a type, or null for a type without one. */
        public static String getStringForType(String type) {
            if (type == null) return null;
            for (String known : TYPES) {
                if (known.equals(type)) return type.substring(0, 1).toUpperCase();
            }
            return null;
        }
    }

    private final Paint paint;
    private final String glyph;
    private final int size;

    public MeridianIconDrawable(Context context, Paint paint, String glyph) {
        this.paint = new Paint(paint);
        this.paint.setTextAlign(Paint.Align.CENTER);
        if (this.paint.getTextSize() <= 12) this.paint.setTextSize(Dev.get().dpToPix(16));
        this.glyph = glyph;
        this.size = Dev.get().dpToPix(24);
    }

    public static MeridianIconDrawable getDrawableForType(Context context, String type) {
        String glyph = TypeHandler.getStringForType(type);
        return glyph == null ? null : new MeridianIconDrawable(context, new Paint(Paint.ANTI_ALIAS_FLAG), glyph);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawText(glyph, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
