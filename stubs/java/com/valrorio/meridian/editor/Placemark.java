// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A point of interest on a map, read from the map server's placemarks list.
package com.valrorio.meridian.editor;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.Serializable;

public class Placemark implements Serializable {

    private final EditorKey key;
    private final String name;
    private final String type;
    private final String typeName;
    private final float x;
    private final float y;
    private final int color;
    private final boolean disabled;
    private final boolean hideOnMap;
    private final float minZoomLevel;
    private final float maxZoomLevel;
    private final EditorKey relatedMapKey;

    public Placemark(EditorKey mapKey, JSONObject json) {
        key = new EditorKey(json.optString("id"), mapKey);
        name = json.optString("name", null);
        type = json.optString("type", "generic");
        typeName = json.optString("type_name", type);
        x = (float) json.optDouble("x", Double.NaN);
        y = (float) json.optDouble("y", Double.NaN);
        String colorText = json.optString("color", "");
        color = colorText.isEmpty() ? Color.DKGRAY : Color.parseColor(colorText);
        disabled = json.optBoolean("disabled", false);
        hideOnMap = json.optBoolean("hide_on_map", false);
        minZoomLevel = (float) json.optDouble("min_zoom", 0);
        maxZoomLevel = (float) json.optDouble("max_zoom", Float.MAX_VALUE);
        String related = json.optString("related_map_id", "");
        relatedMapKey = related.isEmpty() ? null : EditorKey.forMap(related, mapKey.getParent());
    }

    public EditorKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isHideOnMap() {
        return hideOnMap;
    }

    /** A placemark without a position on its map. */
    public boolean isInvalid() {
        return Float.isNaN(x) || Float.isNaN(y);
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public EditorKey getRelatedMapKey() {
        return relatedMapKey;
    }
}
