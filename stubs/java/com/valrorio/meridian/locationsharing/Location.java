// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A shared location of a friend: map and point.
package com.valrorio.meridian.locationsharing;

import com.valrorio.meridian.editor.EditorKey;

import java.io.Serializable;

public class Location implements Serializable {

    private final EditorKey mapKey;
    private final Double x;
    private final Double y;

    public Location(EditorKey mapKey, Double x, Double y) {
        this.mapKey = mapKey;
        this.x = x;
        this.y = y;
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
