/*
 * Draws a placemark as a map marker in one of two forms: an icon on a tinted backing with the name
 * wrapped below it, or, when the type maps to no icon, the name alone in bold. The constructor
 * resolves colors, fonts and dimensions first, because setText and setIconType build text layouts
 * and icons from them. Then it sets initialized and calls layout, which places the icon and label,
 * picks the anchor and sets the padded marker size. getBitmap paints these pieces once into a
 * cached bitmap. setText, setIconType and setTintColor rebuild their part and call
 * invalidate(true) once a bitmap exists.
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
import androidx.core.math.MathUtils;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.util.Strings;
import com.valrorio.meridian.views.MeridianIconDrawable;

public class FlatPlacemarkMarker extends Marker {
    /**
     * Its intrinsic width is the smallest width the text may wrap to, and its intrinsic height is
     * used when computing the anchor.
     */
    private final Drawable backing;

    private int textColor;
    private int labelTextColor;
    private int outlineColor;
    private float fontSize;
    private final int borderSize;
    private final float maxTextWidth;

    private Rect labelBounds;
    private String iconType;
    private String text;
    private int tintColor;
    private static Typeface semiBoldFont = null;
    private static Typeface boldFont = null;
    private MeridianIconDrawable iconDrawable;
    /**
     * Each text has an outline layout and a fill layout, in a semi-bold and a bold variant. The
     * outline is stroked first and the fill drawn over it.
     */
    private StaticLayout textLayout;
    private StaticLayout outlineLayout;
    private StaticLayout boldTextLayout;
    private StaticLayout boldOutlineLayout;
    /**
     * Stays false while the constructor calls setText and setIconType, so that layout() runs only
     * once both the text and the icon exist.
     */
    private boolean initialized;

    private Bitmap cachedBitmap;

    /**
     * For a disabled marker, the disabled tint replaces both the requested tint and the text
     * color, and the details text is set to the disabled string.
     */
    private FlatPlacemarkMarker(Context context, float x, float y, int tintColor, String iconType, String text, String name, boolean disabled, float customTextSize) {
        super(x, y, 0.5f, 0.5f); // anchor starts at the center; layout() adjusts it
        setCollision(true);
        setName(name);
        setDisabled(disabled);
        if (disabled) {
            setDetails(context.getString(R.string.mr_disabled_text));
        }
        if (semiBoldFont == null) semiBoldFont = FontUtil.getSemiBoldFont(context);
        if (boldFont == null) boldFont = FontUtil.getBoldFont(context);
        textColor = ContextCompat.getColor(context, disabled ? R.color.mr_disabled_tint : R.color.mr_placemark_text_tint);
        labelTextColor = ContextCompat.getColor(context, R.color.mr_placemark_label_text_tint);
        outlineColor = ContextCompat.getColor(context, R.color.mr_placemark_outline_tint);
        // A custom size of 0 means the dimension resource is used; any other value is taken as dp,
        // e.g. 14 becomes 14 dp in pixels.
        fontSize = (customTextSize != 0f) ? Dev.get().dpToPix(customTextSize) : context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_font_size);
        borderSize = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_border_size);
        maxTextWidth = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_text_max_width);

        backing = ContextCompat.getDrawable(context, R.drawable.mr_marker_backing);
        if (disabled) {
            setTintColor(ContextCompat.getColor(context, R.color.mr_disabled_tint));
        } else {
            setTintColor(tintColor);
        }

        setText(text);
        setIconType(context, iconType);
        initialized = true;
        layout();
    }

    /**
     * The icon part occupies the backing's intrinsic rectangle at the origin, and the label is
     * stacked directly below it. Without an icon, the label starts at the top.
     */
    private void layout() {
        if (!initialized) return;
        Rect drawBounds = new Rect();

        // the backing drawable starts at 0, 0
        if (iconDrawable != null) drawBounds.union(0, 0, backing.getIntrinsicWidth(), backing.getIntrinsicHeight());

        // labelBounds marks where the label is drawn, below the icon
        labelBounds = null;
        int textLayoutWidth = 0, textLayoutHeight = 0;
        // The outline layout sets the label size because the stroke makes it the larger of the
        // pair. The regular layout is used with an icon or when there is no bold text, and the
        // bold one is used otherwise.
        if (iconDrawable != null || boldTextLayout == null) {
            if (textLayout != null && outlineLayout != null) {
                textLayoutWidth = outlineLayout.getWidth();
                textLayoutHeight = outlineLayout.getHeight();
            }
        } else {
            textLayoutWidth = boldOutlineLayout.getWidth();
            textLayoutHeight = boldOutlineLayout.getHeight();
        }
        if (textLayoutWidth > 0 && textLayoutHeight > 0) {
            labelBounds = new Rect(0, drawBounds.bottom, textLayoutWidth, drawBounds.bottom + textLayoutHeight);
            drawBounds.union(labelBounds);
        }

        if (iconDrawable != null) {
            Rect iconBounds = new Rect(0, 0, backing.getIntrinsicWidth(), backing.getIntrinsicHeight());
            // If the label is wider than the icon, the icon moves right by half the difference,
            // e.g. a 200-pixel label and a 120-pixel backing shift it by 40.
            if (drawBounds.width() > iconBounds.width()) {
                //make sure the icon is centered with respect to the drawBounds
                iconBounds.offset((int) ((drawBounds.width() - iconBounds.width()) / 2f), 0);
            }

            Rect iconDrawBounds = new Rect();
            //inset the content by 3/16th of the width on each side;
            RectF fullBounds = new RectF(0, 0, backing.getIntrinsicWidth(), backing.getIntrinsicWidth());
            // Uses the width for both sides, giving a square box. For example, a 64-pixel backing
            // is inset by 12 on each side, leaving a 40-by-40 box for the glyph.
            fullBounds.inset(fullBounds.width() * (0.1875f), fullBounds.width() * (0.1875f));
            fullBounds.offset(iconBounds.left, iconBounds.top);

            RectF iconSize = new RectF(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            // CENTER keeps the icon's aspect ratio while fitting it inside the inset box. The
            // icon's paint uses text size 1200, so its intrinsic size is scaled down here.
            matrix.setRectToRect(iconSize, fullBounds, Matrix.ScaleToFit.CENTER);
            matrix.mapRect(iconSize);
            iconSize.roundOut(iconDrawBounds);

            backing.setBounds(iconBounds);
            iconDrawable.setBounds(iconDrawBounds);
        }
        if (iconDrawable != null && labelBounds != null) {
            // With both an icon and a label, the vertical anchor is 1 minus half the backing
            // height over the total height. For example, a backing height of 60 and a total height
            // of 100 give 1 - 30/100 = 0.7.
            setAnchor(0.5f, 1f - (backing.getIntrinsicHeight() / 2f / drawBounds.height()));
        } else {
            setAnchor(0.5f, 0.5f);
        }
        // Adds borderSize * 2 on every side; getBitmap shifts the drawing by the same amount, so
        // the stroked outline is not clipped at the edges.
        setSize(drawBounds.width() + borderSize * 4, drawBounds.height() + borderSize * 4);
    }

    @Override
    public Bitmap getBitmap() {
        // The bitmap is rebuilt only when none exists or the cached one was recycled; a bitmap
        // that cannot be allocated yields null.
        if (cachedBitmap == null || this.cachedBitmap.isRecycled()) {

            int[] size = getSize();
            if (size[0] > 0 || size[1] > 0) {
                Bitmap bitmap = null;
                try {
                    bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    return null;
                } catch (OutOfMemoryError e) {
                    return null;
                }

                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                canvas.translate(borderSize * 2f, borderSize * 2f);

                // With an icon, the backing, the icon and the semi-bold label are drawn. Without
                // one, only the bold label is drawn. In both cases the outline goes first, so the
                // fill sits on top of it.
                if (iconDrawable != null) {
                    backing.draw(canvas);
                    iconDrawable.draw(canvas);
                    if (textLayout != null) {
                        canvas.save();
                        canvas.translate(labelBounds.left, labelBounds.top);
                        outlineLayout.draw(canvas);
                        textLayout.draw(canvas);
                        canvas.restore();
                    }


                } else {
                    if (boldTextLayout != null) {
                        canvas.save();
                        canvas.translate(labelBounds.left, labelBounds.top);
                        boldOutlineLayout.draw(canvas);
                        boldTextLayout.draw(canvas);
                        canvas.restore();
                    }
                }
                canvas.restore();
                cachedBitmap = bitmap;
            }
        }
        return cachedBitmap;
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
     * When disabled, the icon is painted in translucent white and the iconType field becomes
     * "generic". The drawable is still looked up from the passed _iconType, and a type with no
     * icon string leaves iconDrawable null, which switches the marker to its bold-label form.
     */
    public void setIconType(Context context, String _iconType) {
        iconType = _iconType;

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(1200f);
        if(isDisabled()) {
           paint. setColor(0x66ffffff);
           iconType = "generic";
        }
        String iconString = MeridianIconDrawable.TypeHandler.getStringForType(_iconType);
        iconDrawable = (iconString == null) ? null : new MeridianIconDrawable(context, paint, iconString);

        layout();
        if (cachedBitmap != null) invalidate(true);
    }

    /**
     * Null or empty text clears the semi-bold layouts and the bold fill layout, so layout() finds
     * no label and the marker is sized to the icon alone.
     */
    public void setText(String _text) {
        this.text = _text;


        textLayout = null;
        outlineLayout = null;
        boldTextLayout = null;

        if (!Strings.isNullOrEmpty(_text)) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(fontSize);
            paint.setTypeface(semiBoldFont);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on each glyph edge, so a width of borderSize * 2 makes the
            // outline reach borderSize beyond the fill.
            paint.setStrokeWidth(borderSize * 2);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(outlineColor);

            int outlineTextWidth = (int) Math.ceil(paint.measureText(_text));
            // The wrap width is the measured outline width clamped between the backing width and
            // maxTextWidth. For example, with a 64-pixel backing and a 200-pixel maximum, a
            // 30-pixel name gets 64, and a 350-pixel name wraps at 200.
            int textWidth = (int) MathUtils.clamp(outlineTextWidth, backing.getIntrinsicWidth(), maxTextWidth);
            outlineLayout = StaticLayout.Builder.obtain(_text, 0, _text.length(), paint, textWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1)
                    .setIncludePad(true)
                    .build();


            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(fontSize);
            paint.setTypeface(semiBoldFont);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);

            // Uses the same width as the outline layout, so both break lines at the same points
            // and the fill overlays the outline exactly.
            textLayout = StaticLayout.Builder.obtain(_text, 0, _text.length(), paint, textWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1)
                    .setIncludePad(true)
                    .build();


            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(fontSize);
            paint.setTypeface(boldFont);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSize * 2);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(outlineColor);

            // Measured again for the bold typeface, because its glyphs can be wider than the
            // semi-bold ones.
            outlineTextWidth = (int) Math.ceil(paint.measureText(_text));
            textWidth = (int) MathUtils.clamp(outlineTextWidth, backing.getIntrinsicWidth(), maxTextWidth);
            boldOutlineLayout = StaticLayout.Builder.obtain(_text, 0, _text.length(), paint, textWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1)
                    .setIncludePad(true)
                    .build();


            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(fontSize);
            paint.setTypeface(boldFont);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelTextColor);

            // The bold fill uses the label text color rather than the regular text color, with the
            // bold wrap width.
            boldTextLayout = StaticLayout.Builder.obtain(_text, 0, _text.length(), paint, textWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 1)
                    .setIncludePad(true)
                    .build();

        }
        // Re-runs layout() because the label size affects the bounds, anchor and marker size.
        // Before initialized is set, that call returns at once.
        layout();
        if (cachedBitmap != null) invalidate(true);
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            backing.setColorFilter(new BlendModeColorFilter(tintColor, BlendMode.SRC_IN));
        } else {
            backing.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

        }
        if (cachedBitmap != null) invalidate(true);
    }

    /**
     * Unset fields keep their defaults: a null tint is resolved at build time, and text size 0
     * selects the dimension resource.
     */
    public static class Builder {
        private final Context context;
        private float positionX = 0f;
        private float positionY = 0f;
        private Integer tintColor = null;
        private String iconType = null;
        private String text = null;
        private float textSize = 0;
        private boolean disabled = false;
        private String name = null;

        public Builder(Context context) {
            this.context = context;
        }

        public FlatPlacemarkMarker build() {
            if (tintColor == null) tintColor = ContextCompat.getColor(context, R.color.mr_placemark_tint);

            return new FlatPlacemarkMarker(context, positionX, positionY, tintColor, iconType, text, name, disabled, textSize);
        }

        public Builder setDisabled(boolean isDisabled) {
            disabled = isDisabled;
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

        /**
         * Copy a Placemark object's configuration options into this Builder
         *
         * @param placemark The Placemark to copy data from
         * @return this Builder
         */
        public Builder setPlacemark(Placemark placemark) {
            if (placemark == null) return this; // a null placemark leaves the Builder unchanged
            positionX = placemark.getX();
            positionY = placemark.getY();
            tintColor = placemark.getColor();
            iconType = placemark.getType();
            disabled = placemark.isDisabled();
            text = placemark.getName();

            // The marker name falls back to the placemark's type name when it has no name. The
            // name is fixed before any upper-casing, so it keeps its original case.
            name = Strings.isNullOrEmpty(text) ? placemark.getTypeName() : text;
            // For types starting with "label_", the displayed text is upper-cased, e.g. "Lobby" is
            // shown as "LOBBY".
            if (!Strings.isNullOrEmpty(placemark.getType()) && placemark.getType().startsWith("label_")){
                if (text != null){
                    text = text.toUpperCase();
                }
            }
            return this;
        }

        public Builder setPosition(float x, float y) {
            positionX = x;
            positionY = y;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The size is in dp; 0 keeps the size from the mr_placemark_font_size dimension.
         */
        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }
    }
}
