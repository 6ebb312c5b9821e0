/*
 * Renders a placemark as a map marker bitmap: a tinted backing shape with an icon on it and the
 * placemark's name centered underneath, drawn as a stroked outline with a filled copy on top. The
 * constructor sets up the two text paints and the marker state from the placemark, while bitmap
 * geometry is computed lazily by updateLayout the first time getBitmap runs with width still zero.
 * setPlacemarkMarkerOptions resets width to zero so the next getBitmap rebuilds the layout.
 * Builder starts from options derived from the placemark and lets callers adjust them before
 * construction.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.util.Strings;
import com.valrorio.meridian.views.MeridianIconDrawable;

public class PlacemarkMarker extends Marker {

    /**
     * Static and shared by every instance; it is loaded from the first context that reaches the
     * constructor and reused afterwards.
     */
    private static Typeface semiBoldFont;
    private final Placemark placemark;
    private final TextPaint fillPaint;
    private final TextPaint outlinePaint;

    private Drawable backingDrawable;
    private Drawable iconDrawable;
    private PlacemarkMarkerOptions options;

    /**
     * Zero means the layout has not been computed; getBitmap uses this as its trigger to call
     * updateLayout.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Vertical pixels between the icon box and the text, set to 1dp in updateLayout.
     */
    private int gap;

    private DynamicLayout fillLayout;
    private DynamicLayout outlineLayout;
    private int iconSize;
    /**
     * The application context is kept so getBitmap can build the layout and resolve colors later
     * without holding the caller's context.
     */
    private Context appContext;

    private PlacemarkMarker(Context context, int textColor, Placemark placemark, PlacemarkMarkerOptions options) {
        this(context, textColor, placemark, options, null);
    }

    private PlacemarkMarker(Context context, int textColor, Placemark placemark, PlacemarkMarkerOptions options, MarkerListener listener) {
        super(placemark.getX(), placemark.getY(), 0.5f, 0.5f, 1.0f);
        // Dark theme selects a different border dimension resource; the id is then replaced by its
        // pixel size.
        int borderSize = Dev.isDarkThemeOn(context) ? R.dimen.mr_placemark_border_size_dark : R.dimen.mr_placemark_border_size;
        borderSize = context.getResources().getDimensionPixelSize(borderSize);
        int outlineColor = ContextCompat.getColor(context, R.color.mr_placemark_outline_tint);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.mr_placemark_font_size);
        if (semiBoldFont == null)
            semiBoldFont = FontUtil.getSemiBoldFont(context);

        appContext = context.getApplicationContext();
        this.options = options;
        this.placemark = placemark;
        setDisabled(placemark.isDisabled());
        setListener(listener);
        setMaxZoomLevel(placemark.getMaxZoomLevel());
        setMinZoomLevel(placemark.getMinZoomLevel());
        // Disabled placemarks ignore the requested text color and get the disabled tint plus the
        // disabled details text.
        if (isDisabled()) {
            textColor = ContextCompat.getColor(context, R.color.mr_disabled_tint);
            setDetails(context.getString(R.string.mr_disabled_text));
        } else {
            // Zero is the int default when Builder.setTextColor was never called, so the theme
            // text tint is used; an explicit 0 (transparent black) is treated the same way.
            if (textColor == 0) {
                textColor = ContextCompat.getColor(context, R.color.mr_placemark_text_tint);
            }
        }
        outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        outlinePaint.setTextSize(textSize);
        outlinePaint.setTypeface(semiBoldFont);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // A stroke is centered on the glyph edge, so doubling the width leaves borderSize pixels
        // of outline outside the letters.
        outlinePaint.setStrokeWidth(borderSize * 2);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setColor(outlineColor);
        fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        fillPaint.setTextSize(textSize);
        fillPaint.setTypeface(semiBoldFont);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(textColor);

        // When options exist their dp text size replaces the dimension size set just above.
        updateTextSize();
    }

    /**
     * Options start as PlacemarkMarkerOptions.fromPlacemark and the icon and text setters modify
     * that object in place, so after setPlacemarkMarkerOptions they modify the passed-in object
     * instead.
     */
    public static class Builder {
        private Context context;
        private Placemark placemark;
        private PlacemarkMarkerOptions options;
        private int textColor;

        public Builder(Context context, Placemark placemark) {
            // Both arguments are checked here so a null fails at construction of the builder
            // rather than later inside build.
            if (context == null) {
                throw new UnsupportedOperationException("Must pass a non-null Context object to PlacemarkMarkerBuilder()");
            }
            if (placemark == null) {
                throw new UnsupportedOperationException("Must pass a non-null Placemark object to PlacemarkMarkerBuilder()");
            }
            this.context = context;
            this.placemark = placemark;
            this.options = PlacemarkMarkerOptions.fromPlacemark(placemark);
        }

        public PlacemarkMarker build() {
            return new PlacemarkMarker(context, textColor, placemark, options);
        }

        public Builder setIcon(int icon) {
            options.setIcon(icon);
            return this;
        }

        public Builder setIconColor(int iconColor) {
            options.setIconColor(iconColor);
            return this;
        }

        public Builder setIconPadding(int padding) {
            options.setIconPadding(padding);
            return this;
        }

        /**
         * Replaces the options wholesale, discarding changes earlier setters made; passing null
         * makes later option setters throw a NullPointerException.
         */
        public Builder setPlacemarkMarkerOptions(PlacemarkMarkerOptions options) {
            this.options = options;
            return this;
        }

        public Builder setShowsTextOnMap(boolean show) {
            options.setShowsTextOnMap(show);
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(float textSize) {
            options.setTextSize(textSize);
            return this;
        }

        public Builder setTextSizeInDP(float textSize) {
            options.setTextSizeInDP(textSize);
            return this;
        }
    }

    /**
     * Returns the width of the widest whitespace-separated word, the narrowest width at which no
     * word must be split. For "Main Hall" it is the larger of the widths of "Main" and "Hall";
     * empty text splits to a single empty string and gives 0.
     */
    private float measureMaxLineWidth(TextPaint paint, String text) {
        float maxWidth = 0.0f;
        for (String target : text.split("\\s")) {
            float width = paint.measureText(target);
            if (maxWidth < width) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Disabled placemarks get the generic icon tinted white; a positive iconId uses that resource
     * untinted; otherwise the placemark type's icon is tinted white. Returns null without a
     * context or when no icon exists for the type.
     */
    private static Drawable createIconDrawable(Context context, Placemark placemark, int iconId) {
        if (context == null)
            return null;
        if (placemark.isDisabled()) {
            MeridianIconDrawable drawable = MeridianIconDrawable.getDrawableForType(context, "generic");
            if (drawable == null)
                return null;
            // SRC_ATOP keeps the icon's alpha shape and replaces every visible pixel with white.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            return drawable;
        }
        if (iconId > 0) {
            return ResourcesCompat.getDrawable(context.getResources(), iconId, null);
        } else {
            MeridianIconDrawable drawable = MeridianIconDrawable.getDrawableForType(context, placemark.getType());
            if (drawable == null)
                return null;
            drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            return drawable;
        }
    }

    /**
     * Disabled uses a plain tint in the disabled color; otherwise the color-matrix tint uses the
     * options icon color, or the placemark color when options are null.
     */
    private static Drawable createBackingDrawable(Context context, Placemark placemark, PlacemarkMarkerOptions options) {
        if (context == null || placemark == null) {
            return null;
        }
        if (placemark.isDisabled()) {
            Drawable drawable = getDrawable(context, "iconbacking");
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(context, R.color.mr_disabled_tint));
            }
            return drawable;
        } else {
            return tintDrawable(getDrawable(context, "iconbacking"), options != null ? options.getIconColor() : placemark.getColor());
        }
    }

    // Averages the source channels and offsets each one by the matching channel of the given color.
    private static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null)
            return null;

        // Each output color channel becomes one third of the same input channel plus the matching
        // channel of color, and alpha passes through unchanged. Example: source red 255 with color
        // red 120 gives 85 + 120 = 205.
        ColorMatrix colorMatrix = new ColorMatrix();
        float[] matrix = colorMatrix.getArray();
        matrix[0] = 0.33333334f;
        matrix[1] = 0;
        matrix[2] = 0;
        matrix[3] = 0;
        matrix[4] = Color.red(color);
        matrix[5] = 0;
        matrix[6] = 0.33333334f;
        matrix[7] = 0;
        matrix[8] = 0;
        matrix[9] = Color.green(color);
        matrix[10] = 0;
        matrix[11] = 0;
        matrix[12] = 0.33333334f;
        matrix[13] = 0;
        matrix[14] = Color.blue(color);
        matrix[15] = 0;
        matrix[16] = 0;
        matrix[17] = 0;
        matrix[18] = 1f;
        matrix[19] = 0;

        drawable.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return drawable;
    }

    /**
     * Options hold the size in dp, converted to pixels here; without options the paints keep the
     * dimension size from the constructor.
     */
    private void updateTextSize() {
        if (options != null) {
            fillPaint.setTextSize(Dev.get().dpToPix(options.getTextSize()));
            outlinePaint.setTextSize(Dev.get().dpToPix(options.getTextSize()));
        }
    }

    /**
     * The icon box is the larger intrinsic side of the icon plus 8dp plus the options icon padding
     * in dp. With no backing drawable the method returns before building layouts and width stays
     * zero.
     */
    private void updateLayout(Context context) {
        String mapText = getDisplayedText();
        iconDrawable = createIconDrawable(context, placemark, options != null ? options.getIcon() : 0);
        backingDrawable = createBackingDrawable(context, placemark, options);
        if (iconDrawable != null) {
            int intrinsicSize = iconDrawable.getIntrinsicWidth() > iconDrawable.getIntrinsicHeight() ? iconDrawable.getIntrinsicWidth() : iconDrawable.getIntrinsicHeight();
            iconSize = intrinsicSize + Dev.get().dpToPix(8.0f) + Dev.get().dpToPix(options != null ? options.getIconPadding() : 0);
        }
        if (backingDrawable == null) {
            return;
        }

        // Wrap width starts at three icon boxes, grows to fit the longest word, then shrinks to
        // the single-line width so short names stay on one line. Example: iconSize 40 gives 120;
        // longest word 60 keeps 120; full text 90 lowers it to 90.
        int maxWidth = (int) Math.ceil(iconSize * 3.0f);
        int minWidth = (int) Math.ceil(measureMaxLineWidth(fillPaint, mapText) * 1f);
        int fullWidth = (int) Math.ceil(fillPaint.measureText(mapText));
        if (maxWidth < minWidth) {
            maxWidth = minWidth;
        }
        if (fullWidth < maxWidth) {
            maxWidth = fullWidth;
        }

        // API 28 and later use the builder to add high-quality breaking and full hyphenation;
        // older versions build with only the same 0.8 spacing multiplier, center alignment and no
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fillLayout = DynamicLayout.Builder.obtain(mapText, fillPaint, maxWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 0.8f)
                    .setIncludePad(false)
                    .build();
            outlineLayout = DynamicLayout.Builder.obtain(mapText, outlinePaint, maxWidth)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setLineSpacing(0, 0.8f)
                    .setIncludePad(false)
                    .build();
        } else {
            fillLayout = new DynamicLayout(mapText, fillPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 0.8f, 0, false);
            outlineLayout = new DynamicLayout(mapText, outlinePaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 0.8f, 0, false);
        }

        // The bitmap is as wide as the wider of the text block and the icon box.
        if (outlineLayout.getWidth() >= iconSize) {
            width = outlineLayout.getWidth();
        } else {
            width = iconSize;
        }

        // Height is text plus icon box plus 1dp when both exist, the icon box alone when the text
        // has zero width, or the text alone when there is no icon.
        int lines = outlineLayout.getHeight();
        if (outlineLayout.getWidth() > 0 && iconDrawable != null) {
            lines += iconSize + Dev.get().dpToPix(1.0f);
        } else if (iconDrawable != null) {
            lines = iconSize;
        }
        height = lines;
        gap = Dev.get().dpToPix(1.0f);
    }

    /**
     * Returns an empty string when options hide the text; the layouts then get zero width and
     * getBitmap skips drawing text.
     */
    private String getDisplayedText() {
        if (options != null && !options.showsTextOnMap()) {
            return "";
        }
        return getName();
    }

    /**
     * Looks up a drawable by name with the "mrs_" prefix first and "mr_" second, so a "mrs_"
     * resource takes precedence; returns null when neither exists.
     */
    public static Drawable getDrawable(Context context, String name) {
        int resourceId = context.getResources().getIdentifier("mrs_" + name, "drawable", context.getPackageName());
        if (resourceId == 0) {
            resourceId = context.getResources().getIdentifier("mr_" + name, "drawable", context.getPackageName());
        }
        if (resourceId == 0) {
            return null;
        }
        return context.getResources().getDrawable(resourceId, null);
    }

    /**
     * A placemark is drawable only when it is not hidden and has either a name or a type that maps
     * to an icon string.
     */
    public static boolean isDrawable(Context context, Placemark pl) {
        if (pl.isHideOnMap()) return false;
        if (context == null) return false;
        if (!Strings.isNullOrEmpty(pl.getName())) return true;
        return !Strings.isNullOrEmpty(MeridianIconDrawable.TypeHandler.getStringForType(pl.getType()));
    }

    @Override
    public Bitmap getBitmap() {
        if (width == 0) {
            updateLayout(appContext);
        }
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        // Centers the icon over the text: offset = text width / 2 - iconSize / 2. When the text is
        // narrower the offset is negative and the text moves right instead. Example: text 30, icon
        // 40 gives ceil(15 - 20) = -5, so the icon sits at 0 and the text at 5.
        int iconOffsetX = 0;
        if (outlineLayout.getWidth() > 0) {
            iconOffsetX = (int) Math.ceil((outlineLayout.getWidth() / 2.0f) - (iconSize / 2.0f));
        }
        int mapTextOffsetX = 0;
        if (iconOffsetX < 0) {
            mapTextOffsetX = Math.abs(iconOffsetX);
            iconOffsetX = 0;
        }

        Drawable bg = backingDrawable;
        if (bg != null && this.iconDrawable != null) {
            backingDrawable.setBounds(iconOffsetX, 0, iconOffsetX + iconSize, iconSize);
            // The tint is reapplied on every draw: a plain tint when disabled, otherwise the color
            // matrix.
            if (isDisabled()) {
                backingDrawable.setTint(ContextCompat.getColor(appContext, R.color.mr_disabled_tint));
            } else {
                tintDrawable(backingDrawable, options != null ? options.getIconColor() : placemark.getColor());
            }
            backingDrawable.draw(canvas);
            Drawable iconDrawable = this.iconDrawable;
            // Centers the icon's intrinsic size in the icon box; iconSize 48 with a 32-pixel icon
            // gives an inset of 8 on each side.
            int inset = (iconSize - iconDrawable.getIntrinsicWidth()) / 2;
            int topMargin = (iconSize - iconDrawable.getIntrinsicHeight()) / 2;
            iconDrawable.setBounds(iconOffsetX + inset, topMargin, iconOffsetX + inset + iconDrawable.getIntrinsicWidth(), topMargin + iconDrawable.getIntrinsicHeight());
            iconDrawable.draw(canvas);
        }

        if (fillLayout.getWidth() > 0) {
            if (backingDrawable != null && this.iconDrawable != null) {
                // Text moves below the icon box plus the gap; without a backing and icon it is
                // drawn at the bitmap origin.
                canvas.translate(mapTextOffsetX, iconSize + gap);
            }
            // The outline is drawn first so the fill covers the inner half of the stroke and only
            // the outer border shows.
            outlineLayout.draw(canvas);
            fillLayout.draw(canvas);
        }

        return bm;
    }

    @Override
    public String getCalloutTitle() {
        // Falls back to the placemark's type name when no callout title is set.
        if (Strings.isNullOrEmpty(super.getCalloutTitle())) {
            return placemark.getTypeName();
        } else {
            return super.getCalloutTitle();
        }
    }

    @Override
    public String getName() {
        // The marker's own name wins; the placemark name is the fallback, and types starting with
        // "label_" are shown uppercased.
        String name = super.getName();
        if (Strings.isNullOrEmpty(name)) {
            name = placemark.getName();
        }
        if (!Strings.isNullOrEmpty(placemark.getType()) && placemark.getType().startsWith("label_")) {
            return name.toUpperCase();
        }
        return name;
    }

    public Placemark getPlacemark() {
        return placemark;
    }

    /**
     * @return the options used by this marker
     */
    public PlacemarkMarkerOptions getPlacemarkMarkerOptions() {
        return options;
    }

    /**
     * Sets the options used while drawing this PlacemarkMarker. Passing in a new set of options will not change the state of the Placemark object.
     *
     * @param options the set of options to use while drawing this PlacemarkMarker.
     */
    public void setPlacemarkMarkerOptions(PlacemarkMarkerOptions options) {
        // Text size is updated at once because the paints are reused, and width is reset so the
        // next getBitmap recomputes the layout with the new options.
        this.options = options;
        updateTextSize();
        width = 0;
    }
}
