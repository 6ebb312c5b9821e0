// Stand-in for the Meridian maps SDK's MapView (its core is not served by the registry): called
// members only. No map is rendered (the SDK's OpenGL renderer is not rebuilt); the view loads what
// a map shows from the map server and hands it to the project's controls and listeners:
// setMapKey reads the app's maps (AllMapsInfoRequest), builds the level picker for the map's group
// (LevelPickerControl.Factory, shown in the map controls) and reads the map's placemarks into markers; a directions answer
// shows its route in the DirectionsControl. Errors go to MapEventListener.onMapLoadFail.
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.location.MeridianOrientation;
import com.valrorio.meridian.maps.directions.DirectionsControl;
import com.valrorio.meridian.maps.directions.DirectionsOptions;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.Route;
import com.valrorio.meridian.maps.levelpicker.LevelPickerControl;
import com.valrorio.meridian.requests.AllMapsInfoRequest;
import com.valrorio.meridian.requests.MeridianJSONRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {

    public interface MapEventListener {
        void onMapLoadStart();

        void onMapLoadFinish();

        void onPlacemarksLoadFinish();

        void onMapRenderFinish();

        void onMapLoadFail(Throwable error);

        void onMapTransformChange(Matrix screenToMap);

        void onLocationUpdated(MeridianLocation location);

        void onOrientationUpdated(MeridianOrientation orientation);
    }

    public interface MapClickEventListener {
        boolean onMapClick();

        boolean onLongPress();

        boolean onLocationButtonClick();

        boolean onOverviewButtonClick();
    }

    public interface MarkerEventListener {
        boolean onMarkerSelect(Marker marker);

        boolean onMarkerDeselect(Marker marker);

        Marker markerForPlacemark(Placemark placemark);

        Marker markerForSelectedMarker(Marker marker);

        boolean onCalloutClick(Marker marker);
    }

    public interface DirectionsEventListener {
        boolean onDirectionsClick(Marker marker);

        boolean onDirectionsStart();

        boolean onRouteStepIndexChange(int stepIndex);

        boolean onDirectionsClosed();

        boolean onDirectionsError(Throwable error);

        void onUseAccessiblePathsChange();

        void onDirectionsReroute();
    }

    /** Thrown when the device cannot render maps. */
    public static class OpenGLNotSupportedException extends RuntimeException {
        public OpenGLNotSupportedException(String message) {
            super(message);
        }
    }

    private MapEventListener mapEventListener;
    private MapClickEventListener mapClickEventListener;
    private MarkerEventListener markerEventListener;
    private DirectionsEventListener directionsEventListener;
    private EditorKey appKey;
    private EditorKey mapKey;
    private String placemarkId;
    private MapOptions options = MapOptions.getDefaultOptions();
    private DirectionsOptions directionsOptions = DirectionsOptions.getDefaultOptions();
    private final Map<Marker, Placemark> placemarkMarkers = new HashMap<>();
    private final List<Marker> userMarkers = new ArrayList<>();
    private final DirectionsControl directionsControl;
    private final TextView banner;
    private final RelativeLayout controls;
    private LevelPickerControl levelPicker;
    private MeridianRequest<?> pendingRequest;
    private Route route;
    private int routeStepIndex;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mr_map_view, this);
        directionsControl = findViewById(R.id.mr_directions_control);
        banner = findViewById(R.id.mr_banner);
        controls = findViewById(R.id.mr_map_controls);
        directionsControl.setListener(new DirectionsControl.DirectionsControlListener() {
            @Override
            public void onDirectionsStepChanged(int stepIndex) {
                if (directionsEventListener != null && directionsEventListener.onRouteStepIndexChange(stepIndex)) return;
                routeStepIndex = stepIndex;
            }
        });
    }

    public static boolean isAccessible(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public void setMapEventListener(MapEventListener listener) {
        mapEventListener = listener;
    }

    public void setMapClickEventListener(MapClickEventListener listener) {
        mapClickEventListener = listener;
    }

    public void setMarkerEventListener(MarkerEventListener listener) {
        markerEventListener = listener;
    }

    public void setDirectionsEventListener(DirectionsEventListener listener) {
        directionsEventListener = listener;
    }

    public void setAppKey(EditorKey appKey) {
        this.appKey = appKey;
    }

    public void setPlacemarkId(String placemarkId) {
        this.placemarkId = placemarkId;
    }

    public MapOptions getOptions() {
        return new MapOptions(options);
    }

    public void setOptions(MapOptions options) {
        this.options = new MapOptions(options);
    }

    public DirectionsOptions getDirectionsOptions() {
        return new DirectionsOptions(directionsOptions);
    }

    public void setDirectionsOptions(DirectionsOptions options) {
        directionsOptions = new DirectionsOptions(options);
        directionsControl.setDirectionsOptions(directionsOptions);
    }

    /** Loads the map: its group's levels, then its placemarks. A null key shows no map. */
    public void setMapKey(final EditorKey mapKey) {
        if (pendingRequest != null) pendingRequest.cancel();
        this.mapKey = mapKey;
        placemarkMarkers.clear();
        if (mapKey == null) return;
        if (mapEventListener != null) mapEventListener.onMapLoadStart();
        final EditorKey app = mapKey.getParent() != null ? mapKey.getParent() : appKey;
        pendingRequest = new AllMapsInfoRequest.Builder()
                .setAppKey(app)
                .setListener(new MeridianRequest.Listener<List<MapInfo>>() {
                    @Override
                    public void onResponse(List<MapInfo> maps) {
                        onMapsLoaded(mapKey, maps);
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        failLoad(t);
                    }
                })
                .build();
        pendingRequest.sendRequest();
    }

    private void failLoad(Throwable t) {
        pendingRequest = null;
        if (mapEventListener != null) mapEventListener.onMapLoadFail(t);
    }

    private void onMapsLoaded(final EditorKey key, List<MapInfo> maps) {
        MapInfo current = null;
        for (MapInfo map : maps) {
            if (map.getKey().getId().equals(key.getId())) current = map;
        }
        if (current == null) {
            failLoad(new IllegalArgumentException(getContext().getString(R.string.mr_error_invalid_map)));
            return;
        }
        EditorKey groupKey = current.getGroupKey();
        if (levelPicker != null && groupKey != null && groupKey.equals(levelPicker.getMapGroupKey())) {
            levelPicker.setSelectedLevel(current.getKey());
        } else if (!options.HIDE_LEVELS_CONTROL && groupKey != null) {
            List<MapInfo> levels = new ArrayList<>();
            for (MapInfo map : maps) {
                if (groupKey.equals(map.getGroupKey())) levels.add(map);
            }
            final EditorKey selected = current.getKey();
            LevelPickerControl.Factory.buildPickerForGroupKey(getContext(), groupKey, levels, options,
                    new LevelPickerControl.Listener() {
                        @Override
                        public void onLevelSelected(MapInfo level) {
                            if (level != null && !level.getKey().equals(MapView.this.mapKey)) setMapKey(level.getKey());
                        }

                        @Override
                        public void onLevelsLoaded() {
                        }
                    },
                    new LevelPickerControl.Factory.Callback() {
                        @Override
                        public void onLevelPickerCreated(LevelPickerControl control) {
                            if (levelPicker != null) controls.removeView(levelPicker);
                            levelPicker = control;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_END);
                            controls.addView(control, params);
                            control.setSelectedLevel(selected);
                        }
                    });
        }
        loadPlacemarks(key);
    }

    private void loadPlacemarks(final EditorKey key) {
        pendingRequest = new MeridianJSONRequest<List<Placemark>>(new MeridianRequest.Listener<List<Placemark>>() {
            @Override
            public void onResponse(List<Placemark> placemarks) {
                pendingRequest = null;
                onPlacemarksLoaded(placemarks);
            }
        }, new MeridianRequest.ErrorListener() {
            @Override
            public void onError(Throwable t) {
                failLoad(t);
            }
        }) {
            @Override
            protected String getPath() {
                return key.getParent().getId() + "/maps/" + key.getId() + "/placemarks";
            }

            @Override
            protected List<Placemark> parse(JSONObject json) throws Exception {
                JSONArray results = json.getJSONArray("results");
                List<Placemark> placemarks = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) placemarks.add(new Placemark(key, results.getJSONObject(i)));
                return placemarks;
            }
        };
        pendingRequest.sendRequest();
    }

    private void onPlacemarksLoaded(List<Placemark> placemarks) {
        Marker selected = null;
        for (Placemark placemark : placemarks) {
            if (placemark.isHideOnMap() || placemark.isInvalid()) continue;
            Marker marker = markerEventListener != null ? markerEventListener.markerForPlacemark(placemark) : null;
            if (marker == null) marker = new PlacemarkMarker.Builder(getContext(), placemark).build();
            placemarkMarkers.put(marker, placemark);
            if (placemark.getKey().getId().equals(placemarkId)) selected = marker;
        }
        if (mapEventListener != null) {
            mapEventListener.onPlacemarksLoadFinish();
            mapEventListener.onMapLoadFinish();
            mapEventListener.onMapRenderFinish();
        }
        if (selected != null) selectMarker(selected);
    }

    /** Selects a marker, as a tap on it does. */
    private void selectMarker(Marker marker) {
        if (markerEventListener != null) markerEventListener.onMarkerSelect(marker);
    }

    public Placemark getAssociatedPlacemark(Marker marker) {
        return placemarkMarkers.get(marker);
    }

    public List<Marker> getUserMarkers() {
        return userMarkers;
    }

    public void onDirectionsRequestStart() {
        if (directionsEventListener != null) directionsEventListener.onDirectionsStart();
    }

    public void onDirectionsRequestCanceled() {
    }

    public void onDirectionsRequestComplete(DirectionsResponse response) {
        setRoute(response.getRoutes().get(0), 0);
    }

    public void onDirectionsRequestError(Throwable error) {
        if (directionsEventListener == null || !directionsEventListener.onDirectionsError(error)) {
            showBannerMessage(error.getLocalizedMessage());
        }
    }

    public Route getRoute() {
        return route;
    }

    public int getRouteStepIndex() {
        return routeStepIndex;
    }

    /** Shows a route from the given step in the directions control; null closes it. */
    public void setRoute(Route route, int stepIndex) {
        this.route = route;
        this.routeStepIndex = stepIndex;
        directionsControl.setRoute(route);
        if (route != null) {
            directionsControl.setStepIndex(stepIndex);
            directionsControl.setVisibility(options.HIDE_DIRECTIONS_CONTROLS ? View.GONE : View.VISIBLE);
        } else {
            directionsControl.setVisibility(View.GONE);
        }
    }

    public void showBannerMessage(String message) {
        banner.setText(message);
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBannerMessage(String message) {
        banner.setText(message);
        banner.setVisibility(View.GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (pendingRequest != null) pendingRequest.cancel();
        pendingRequest = null;
    }
}
