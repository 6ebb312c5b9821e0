// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The directions server's answer: {"routes": [{"steps": [...]}]}.
package com.valrorio.meridian.maps.directions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DirectionsResponse {

    private final List<Route> routes = new ArrayList<>();

    public DirectionsResponse(String body) throws JSONException {
        JSONArray array = new JSONObject(body).getJSONArray("routes");
        for (int i = 0; i < array.length(); i++) routes.add(new Route(array.getJSONObject(i)));
        if (routes.isEmpty()) throw new JSONException("No route found.");
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
