// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// Directions: POST <app id>/directions with the source, destination and transport type as JSON,
// answered {"routes": [{"steps": [...]}]}.
package com.valrorio.meridian.requests;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.directions.TransportType;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsRequest extends MeridianRequest<DirectionsResponse> {

    private final EditorKey appKey;
    private final DirectionsSource source;
    private final DirectionsDestination destination;
    private final TransportType transportType;

    private DirectionsRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        appKey = builder.appKey;
        source = builder.source;
        destination = builder.destination;
        transportType = builder.transportType;
    }

    @Override
    protected String getPath() {
        return appKey.getId() + "/directions";
    }

    @Override
    protected String getBody() {
        try {
            JSONObject body = new JSONObject();
            JSONObject from = new JSONObject();
            if (source.getPlacemarkKey() != null) {
                from.put("placemark_id", source.getPlacemarkKey().getId());
            } else {
                from.put("map_id", source.getMapKey().getId()).put("x", source.getPoint().x).put("y", source.getPoint().y);
            }
            JSONObject to = new JSONObject();
            if (destination instanceof DirectionsDestination.PlacemarkKey) {
                to.put("placemark_id", ((DirectionsDestination.PlacemarkKey) destination).getPlacemarkKey().getId());
            } else if (destination instanceof DirectionsDestination.PlacemarkType) {
                to.put("placemark_type", ((DirectionsDestination.PlacemarkType) destination).getPlacemarkType());
            } else if (destination instanceof DirectionsDestination.MapPoint) {
                DirectionsDestination.MapPoint point = (DirectionsDestination.MapPoint) destination;
                to.put("map_id", point.getMapKey().getId()).put("x", point.getPointF().x).put("y", point.getPointF().y);
            }
            body.put("from", from).put("to", to).put("transport_type", transportType.getValue());
            return body.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected DirectionsResponse parse(String body) throws Exception {
        return new DirectionsResponse(body);
    }

    public static class Builder {
        private EditorKey appKey;
        private DirectionsSource source;
        private DirectionsDestination destination;
        private TransportType transportType = TransportType.WALKING;
        private Listener<DirectionsResponse> listener;
        private ErrorListener errorListener;

        public Builder setAppKey(EditorKey appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSource(DirectionsSource source) {
            this.source = source;
            return this;
        }

        public Builder setDestination(DirectionsDestination destination) {
            this.destination = destination;
            return this;
        }

        public Builder setTransportType(TransportType transportType) {
            this.transportType = transportType;
            return this;
        }

        public Builder setListener(Listener<DirectionsResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public DirectionsRequest build() {
            return new DirectionsRequest(this);
        }
    }
}
