// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// Where directions start: a point on a map, or a placemark.
package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;

import java.io.Serializable;

public class DirectionsSource implements Serializable {

    private EditorKey mapKey;
    private float x;
    private float y;
    private EditorKey placemarkKey;

    public static DirectionsSource forMapPoint(EditorKey mapKey, PointF point) {
        if (mapKey == null) throw new IllegalArgumentException("mapKey parameter must not be null.");
        if (point == null) throw new IllegalArgumentException("point parameter must not be null.");
        DirectionsSource source = new DirectionsSource();
        source.mapKey = mapKey;
        source.x = point.x;
        source.y = point.y;
        return source;
    }

    public static DirectionsSource forPlacemarkKey(EditorKey placemarkKey) {
        if (placemarkKey == null) throw new IllegalArgumentException("placemarkKey parameter must not be null.");
        DirectionsSource source = new DirectionsSource();
        source.placemarkKey = placemarkKey;
        return source;
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    public PointF getPoint() {
        return new PointF(x, y);
    }

    public EditorKey getPlacemarkKey() {
        return placemarkKey;
    }
}
