/*
 * Draws the pin shown for a selected placemark: a tinted pin backing with an icon inside and an
 * optional wrapped caption below, the caption drawn as an outline under a fill. setText,
 * setIconType and setTintColor each update state and call invalidate(true) once a bitmap has been
 * cached, and the first two also recompute geometry through updateLayout. getBitmap draws into a
 * bitmap it keeps and reuses until it is null or recycled. The constructor must set fonts, colors,
 * sizes and backingDrawable before setText measures with them, and setText runs before setIconType
 * so the final updateLayout sees both text and icon.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.math.MathUtils;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.util.Strings;
import com.valrorio.meridian.views.MeridianIconDrawable;

public class SelectedPinMarker extends Marker {

    private static Typeface semiBoldFont;

    private Drawable iconDrawable;
    private Bitmap cachedBitmap;
    private int borderSize;
    private int tintColor;
    private int textColor;
    private int outlineColor;
    private float fontSize;
    private float maxTextWidth;
    private StaticLayout outlineLayout;
    private StaticLayout fillLayout;
    private Rect textBounds;
    private String iconType;
    private String text;

    private final Drawable backingDrawable;

    private SelectedPinMarker(Context context, float x, float y, int tintColor, String iconType, int iconId, String text, String name, boolean disabled) {
        // The 0.5/0.05 pair here is the same one updateLayout passes to setAnchor when there is no
        // text.
        super(x, y, 0.5f, 0.05f);

        setWeight(Float.MAX_VALUE);
        setShowsCallout(false);
        setName(name);
        setDisabled(disabled);

        if (disabled) {
            setDetails(context.getString(R.string.mr_disabled_text));
        }

        if (semiBoldFont == null)
            semiBoldFont = FontUtil.getSemiBoldFont(context);

        // Colors and sizes are resolved before setText, which builds its paints from them.
        this.textColor = ContextCompat.getColor(context, isDisabled() ? R.color.mr_disabled_tint : R.color.mr_placemark_text_tint);
        this.outlineColor = ContextCompat.getColor(context, R.color.mr_placemark_outline_tint);
        this.fontSize = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_pin_font_size);
        this.borderSize = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_border_size);
        this.maxTextWidth = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_pin_text_max_width);
        this.backingDrawable = ContextCompat.getDrawable(context, R.drawable.mr_pin_marker_backing);
        if (isDisabled()) {
            setTintColor(ContextCompat.getColor(context, R.color.mr_disabled_tint));
        } else {
            setTintColor(tintColor);
        }
        // updateLayout returns early while iconDrawable is still null, so the layout is only
        // completed by setIconType on the next line.
        setText(text);
        setIconType(context, iconType, iconId);
    }

    @Override
    public boolean canBeSelected() {
        return false;
    }

    public String getIconType() {
        return iconType;
    }

    public String getText() {
        return text;
    }

    public int getTintColor() {
        return tintColor;
    }

    /**
     * Disabled pins force the "generic" type with translucent white paint; a positive iconId uses
     * that resource; otherwise the type's icon string is used, falling back to the generic one
     * when the type is unknown.
     */
    public void setIconType(Context context, String iconType, int iconId) {
        this.iconType = iconType;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(1200f);
        if (isDisabled()) {
            paint.setColor(0x66FFFFFF);
            this.iconType = "generic";
            iconDrawable = new MeridianIconDrawable(context, paint, MeridianIconDrawable.TypeHandler.getStringForType("generic"));
        } else if (iconId > 0) {
            iconDrawable = ResourcesCompat.getDrawable(context.getResources(), iconId, null);
        } else {
            String type = MeridianIconDrawable.TypeHandler.getStringForType(iconType);
            if (type == null)
                type = MeridianIconDrawable.TypeHandler.getStringForType("generic");
            iconDrawable = new MeridianIconDrawable(context, paint, type);
        }
        updateLayout();
        if (cachedBitmap != null) {
            invalidate(true);
        }
    }

    /**
     * Both layouts share one width so outline and fill glyphs line up exactly; null or empty text
     * leaves both null, and updateLayout then drops the text bounds.
     */
    public void setText(String text) {
        this.text = text;
        StaticLayout fillLayout = null;
        StaticLayout outlineLayout = null;
        if (!Strings.isNullOrEmpty(text)) {
            TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            outlinePaint.setTextSize(fontSize);
            outlinePaint.setTypeface(semiBoldFont);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeJoin(Paint.Join.ROUND);
            outlinePaint.setStrokeWidth(borderSize * 2);
            outlinePaint.setColor(outlineColor);

            int width = (int) Math.ceil(outlinePaint.measureText(text));
            // The width is clamped between the backing width and the maximum text width. Example:
            // backing 60, maximum 200: a measured 250 wraps at 200, a measured 30 widens to 60.
            width = (int) MathUtils.clamp(width, backingDrawable.getIntrinsicWidth(), maxTextWidth);
            outlineLayout = StaticLayout.Builder.obtain(text, 0, text.length(), outlinePaint, width)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1f)
                    .setIncludePad(true)
                    .build();

            TextPaint fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            fillPaint.setTextSize(fontSize);
            fillPaint.setTypeface(semiBoldFont);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(textColor);

            fillLayout = StaticLayout.Builder.obtain(text, 0, text.length(), fillPaint, width)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1f)
                    .setIncludePad(true)
                    .build();
        }
        this.fillLayout = fillLayout;
        this.outlineLayout = outlineLayout;
        updateLayout();
        if (cachedBitmap != null) {
            invalidate(true);
        }
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backingDrawable.setColorFilter(new BlendModeColorFilter(tintColor, BlendMode.SRC_IN));
        } else {
            backingDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        if (this.cachedBitmap != null) {
            invalidate(true);
        }
    }

    /**
     * Backing sits at the top with the text box directly below, and the union gives the bitmap
     * bounds. The anchor's y grows by the text's share of the height: backing 100 high plus text
     * 50 gives 0.05 + 50/150, about 0.383.
     */
    private void updateLayout() {
        if (iconDrawable == null) return;
        Rect bitmapBounds = new Rect(0, 0, backingDrawable.getIntrinsicWidth(), backingDrawable.getIntrinsicHeight());
        if (fillLayout != null) {
            Rect textBounds = new Rect(0, bitmapBounds.bottom, outlineLayout.getWidth(), bitmapBounds.bottom + outlineLayout.getHeight());
            this.textBounds = textBounds;
            bitmapBounds.union(textBounds);
            setAnchor(0.5f, 0.05f + (textBounds.height() / (float)bitmapBounds.height()));
        } else {
            textBounds = null;
            setAnchor(0.5f, 0.05f);
        }

        Rect iconBounds = new Rect(0, 0, backingDrawable.getIntrinsicWidth(), backingDrawable.getIntrinsicHeight());
        // When the text is wider than the backing, the backing is shifted right to center it.
        if (bitmapBounds.width() > iconBounds.width()) {
            iconBounds.offset((int) ((bitmapBounds.width() - iconBounds.width()) / 2.0f), 0);
        }

        Rect iconDstRect = new Rect();
        // A square using the backing width for both sides, inset 18.75% per side: width 64 loses
        // 12 on each side, leaving a 40-pixel square for the icon.
        RectF iconRectF = new RectF(0, 0, backingDrawable.getIntrinsicWidth(), backingDrawable.getIntrinsicWidth());
        iconRectF.inset(iconRectF.width() * 0.1875f, iconRectF.width() * 0.1875f);
        iconRectF.offset(iconBounds.left, 0);

        RectF iconSrcRectF = new RectF(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        // CENTER scales the icon uniformly to fit the square and centers it; mapping and rounding
        // out gives integer bounds that cover the scaled rectangle.
        matrix.setRectToRect(iconSrcRectF, iconRectF, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(iconSrcRectF);
        iconSrcRectF.roundOut(iconDstRect);
        backingDrawable.setBounds(iconBounds);
        iconDrawable.setBounds(iconDstRect);

        // Each side gets 2 * borderSize of margin, matching the translate in getBitmap, so outline
        // strokes reaching past the layout bounds are not clipped.
        setSize(bitmapBounds.width() + borderSize * 4, bitmapBounds.height() + borderSize * 4);
    }

    @Override
    public Bitmap getBitmap() {
        // The bitmap is drawn once and reused; it is redrawn only when missing or recycled.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            int[] bounds = getSize();
            Bitmap bitmap = Bitmap.createBitmap(bounds[0], bounds[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.translate((float) borderSize * 2, (float) borderSize * 2);
            backingDrawable.draw(canvas);
            iconDrawable.draw(canvas);
            if (fillLayout != null) {
                canvas.save();
                canvas.translate(textBounds.left, textBounds.top);
                outlineLayout.draw(canvas);
                fillLayout.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
            cachedBitmap = bitmap;
        }
        return cachedBitmap;
    }

    /**
     * tintColor is an Integer so null can mean unset, which build replaces with the default pin
     * tint.
     */
    public static class Builder {
        private final Context context;
        private float x = 0;
        private float y = 0;
        private Integer tintColor = null;
        private String iconType = null;
        private int iconId = 0;
        private String text = null;
        private String name = null;
        private boolean disabled;

        public Builder(Context context) {
            this.context = context;
        }

        public SelectedPinMarker build() {
            if (tintColor == null) {
                tintColor = ContextCompat.getColor(context, R.color.mr_placemark_pin_tint);
            }
            return new SelectedPinMarker(context, x, y, tintColor, iconType, iconId, text, name, disabled);
        }

        public Builder setDisabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setIconType(String iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPlacemark(Placemark placemark) {
            // A null placemark leaves the builder unchanged.
            if (placemark == null)
                return this;
            this.x = placemark.getX();
            this.y = placemark.getY();
            this.tintColor = placemark.getColor();
            this.iconType = placemark.getType();
            this.disabled = placemark.isDisabled();
            this.text = placemark.getName();
            // The name is chosen before the uppercasing below, so for "label_" types the marker
            // name keeps its case while the displayed text is uppercased.
            this.name = Strings.isNullOrEmpty(this.text) ? placemark.getTypeName() : this.text;
            if (!Strings.isNullOrEmpty(placemark.getType()) && placemark.getType().startsWith("label_")) {
                if (this.text != null) {
                    this.text = this.text.toUpperCase();
                }
            }
            return this;
        }

        public Builder setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }
    }
}
