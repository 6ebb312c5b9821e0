/*
 * Draws one pin that stands for a group of markers: a tinted backing drawable with the group's
 * count written in white across its middle. The Builder collects the context, the grouped markers,
 * a position and an optional tint, and fills in the default tint before calling the private
 * constructor. The bitmap is drawn lazily in getBitmap and kept until it is recycled, and
 * setTintColor recolors the backing. getMarkers maps each grouped marker through the
 * HighlightedMarkers lookup that was passed in at build time.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.valrorio.meridian.R;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.log.MeridianLogger;

import java.util.ArrayList;

public class ClusteredMarker extends Marker {
    private final Drawable backing;
    private ArrayList<Marker> clusteredMarkers;
    private HighlightedMarkers highlightedMarkers;
    private int tintColor;
    /**
     * Shared by every instance and loaded from the context only by the first constructor call.
     */
    private static Typeface typeface = null;
    private Bitmap cachedBitmap;

    static {
        MeridianLogger.forTag("ClusteredMarkers").andFeature(MeridianLogger.Feature.MAPS);
    }

    /**
     * The anchor passed to super is (0.5, 0.05), and weight is set to Float.MAX_VALUE with
     * collision and callout turned off. setTintColor runs after the backing is loaded because it
     * applies its filter to that drawable.
     */
    private ClusteredMarker(Context context, HighlightedMarkers highlightedMarkers, ArrayList<Marker> markersToCluster, float x, float y, int tintColor) {
        super(x, y, 0.5f, 0.05f);
        setCollision(false);
        setWeight(Float.MAX_VALUE);
        setShowsCallout(false);

        if (typeface == null) {
            typeface = FontUtil.getSemiBoldFont(context);
        }

        backing = ContextCompat.getDrawable(context, R.drawable.mr_pin_marker_backing);

        // The marker size comes from the backing's intrinsic size; if the drawable cannot be
        // loaded, no size is set here.
        if (backing != null) {
            Rect bounds = new Rect(0, 0, backing.getIntrinsicWidth(), backing.getIntrinsicHeight());
            backing.setBounds(bounds);
            setSize(bounds.width(), bounds.height());
        }
        setTintColor(tintColor);

        // Copies the caller's list into a new ArrayList, so later adds or removes on the caller's
        // list do not change this cluster's contents or count.
        clusteredMarkers = new ArrayList<>();
        clusteredMarkers.addAll(markersToCluster);
        this.highlightedMarkers = highlightedMarkers;


    }

    /**
     * Counts above 99 are shown as "99", e.g. a cluster of 150 markers is labelled "99" and one of
     * 7 is labelled "7".
     */
    private String getCountLabel() {
        if(clusteredMarkers.size() > 99) return "99";
        else return clusteredMarkers.size()+"";
    }
        /**
         * The bitmap is built on the first call and again only after it has been recycled; every
         * other call returns the same instance. The text size is 24 dp converted to pixels.
         */
        @Override
    public Bitmap getBitmap() {
        if (cachedBitmap == null || this.cachedBitmap.isRecycled()) {
            int[] size = getSize();
            if (size[0] > 0 || size[1] > 0) {
                Bitmap bitmap = null;
                try {
                    bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    return null;
                }

                Canvas canvas = new Canvas(bitmap);
                backing.draw(canvas);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTypeface(typeface);
                paint.setTextSize(Dev.get().dpToPix(24));
                Rect textBounds = new Rect();
                paint.getTextBounds(getCountLabel(), 0, getCountLabel().length(), textBounds);

                // The label is centered horizontally, and the baseline is centered on the text
                // height and then raised by 0.1875/2 of the bitmap height. For example, a height
                // of 100 and a text height of 20 give (120 / 2) - (int) 9.375 = 51.
                int textX = (bitmap.getWidth() - textBounds.width()) / 2;
                int textY = ((bitmap.getHeight() + textBounds.height()) / 2) - (int) ((bitmap.getHeight() * 0.1875f) / 2f);
                canvas.drawText(getCountLabel(), textX, textY, paint);
                cachedBitmap = bitmap;
            }
        }
        return this.cachedBitmap;
    }

    public ArrayList<Marker> getClusteredMarkers() {
        return clusteredMarkers;
    }
    /**
     * Builds a new list on each call from the markers that the HighlightedMarkers lookup maps to a
     * non-null result. When that lookup object is null, every entry is skipped and the list is
     * empty.
     */
    public ArrayList<Marker> getMarkers() {
        ArrayList<Marker> markersList = new ArrayList<Marker>();

        for (Marker clusteredMarker : clusteredMarkers) {
            if (highlightedMarkers == null) continue;
            Marker marker = highlightedMarkers.markerForHighlightedMarker(clusteredMarker);
            if (marker != null) markersList.add(marker);
        }
        return markersList;
    }

    public int getTintColor() {
        return tintColor;
    }

    /**
     * SRC_IN keeps the backing's alpha shape and replaces its color with the tint. Android Q and
     * later use BlendModeColorFilter, and older releases use the PorterDuff overload.
     * invalidate(true) is called only once a bitmap has been cached.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backing.setColorFilter(new BlendModeColorFilter(tintColor, BlendMode.SRC_IN));
        } else {

            backing.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        if (cachedBitmap != null) invalidate(true);
    }

    @Override
    public String toString() {
        return "ClusteredMarker: X:" + getPosition()[0] + " Y:" + getPosition()[1];
    }

    /**
     * Holds the caller's list by reference until build; the constructor then copies it.
     */
    public static class Builder {
        private final Context context;
        private ArrayList<Marker> clusteredMarkers;
        private HighlightedMarkers highlightedMarkers;
        private float positionX = 0f;
        private float positionY = 0f;
        private Integer tintColor = null;

        /**
         * A null list is rejected up front with UnsupportedOperationException.
         */
        public Builder(Context context, HighlightedMarkers highlightedMarkers, ArrayList<Marker> markersToCluster) {
            if (markersToCluster == null)
                throw new UnsupportedOperationException("Must pass a non-null markersToCluster object to ClusteredMarkersBuilder()");

            this.clusteredMarkers = markersToCluster;
            this.highlightedMarkers = highlightedMarkers;
            this.context = context;
        }

        public ClusteredMarker build() {
            // Without an explicit tint, the color comes from the mr_placemark_tint resource.
            if (tintColor == null) tintColor = ContextCompat.getColor(context, R.color.mr_placemark_tint);

            return new ClusteredMarker(context, highlightedMarkers, clusteredMarkers, positionX, positionY, tintColor);
        }

        public Builder setClusteredMarkers(ArrayList<Marker> clusteredMarkers) {
            this.clusteredMarkers = clusteredMarkers;
            return this;
        }


        public Builder setPosition(float x, float y) {
            positionX = x;
            positionY = y;
            return this;
        }

        public Builder setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }


    }
}
