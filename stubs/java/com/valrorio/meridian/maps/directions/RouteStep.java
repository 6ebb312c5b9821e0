// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// One step of a route: its instruction, icon name, length in meters and path in map coordinates.
package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteStep implements Serializable {

    private final String instructions;
    private final String icon;
    private final float distance;
    private final float[] points;

    RouteStep(JSONObject json) {
        instructions = json.optString("instructions", null);
        icon = json.optString("icon", null);
        distance = (float) json.optDouble("distance", 0);
        JSONArray path = json.optJSONArray("points");
        points = new float[path == null ? 0 : path.length() * 2];
        for (int i = 0; path != null && i < path.length(); i++) {
            JSONObject point = path.optJSONObject(i);
            points[i * 2] = (float) point.optDouble("x");
            points[i * 2 + 1] = (float) point.optDouble("y");
        }
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIcon() {
        return icon;
    }

    /** The meters left on this step. */
    public float getUpdatingDistance() {
        return distance;
    }

    public List<PointF> getPoints() {
        List<PointF> list = new ArrayList<>();
        for (int i = 0; i + 1 < points.length; i += 2) list.add(new PointF(points[i], points[i + 1]));
        return list;
    }
}
