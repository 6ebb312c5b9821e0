// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
package com.valrorio.meridian.maps.directions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Route implements Serializable {

    private final ArrayList<RouteStep> steps = new ArrayList<>();

    Route(JSONObject json) {
        JSONArray array = json.optJSONArray("steps");
        for (int i = 0; array != null && i < array.length(); i++) steps.add(new RouteStep(array.optJSONObject(i)));
    }

    public List<RouteStep> getSteps() {
        return steps;
    }
}
