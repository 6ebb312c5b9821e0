// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A tag's marker on the map.
package com.valrorio.meridian.tags;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.valrorio.meridian.maps.Marker;

public class TagMarker extends Marker {

    private final TagBeacon tagBeacon;

    public TagMarker(TagBeacon tagBeacon) {
        super(point(tagBeacon).x, point(tagBeacon).y, 0.5f, 0.5f);
        this.tagBeacon = tagBeacon;
    }

    private static PointF point(TagBeacon tag) {
        return tag.getLocation() == null ? new PointF() : tag.getLocation().getPoint();
    }

    public TagBeacon getTagBeacon() {
        return tagBeacon;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }
}
