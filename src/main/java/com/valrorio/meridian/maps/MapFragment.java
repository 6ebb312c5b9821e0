/*
 * Hosts a MapView inside a fragment, passes its map, click, marker and directions events on to
 * optional app listeners, and runs its own directions flow when those listeners don't handle an
 * event. Builder packs keys, options, a placemark id and an optional source and destination into
 * the arguments Bundle. onCreate reads that Bundle back, letting saved state override it, and
 * onCreateView inflates and configures the MapView. startDirections looks up the current location,
 * or falls back to a search screen whose result comes back through onActivityResult, and both
 * paths end in calculateDirections. Location and orientation updates, together with the current
 * route step, feed the orientation detector, whose callbacks show or hide a banner. Requests made
 * while the fragment has no activity are kept in pendingDestination and replayed in onResume.
 */
package com.valrorio.meridian.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.analytics.MeridianAnalytics;
import com.valrorio.meridian.internal.util.FontUtil;
import com.valrorio.meridian.location.DefaultOrientationDetector;
import com.valrorio.meridian.location.LocationRequest;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.location.MeridianOrientation;
import com.valrorio.meridian.location.OrientationDetector;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.directions.Directions;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsOptions;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.directions.Route;
import com.valrorio.meridian.maps.directions.RouteStep;
import com.valrorio.meridian.maps.directions.TransportType;
import com.valrorio.meridian.search.SearchActivity;
import com.valrorio.meridian.tags.TagMarker;
import com.valrorio.meridian.util.Strings;

/**
 * A fragment that can display a map.
 * <p>To create a MapFragment, use {@link MapFragment.Builder}
 */
public class MapFragment extends Fragment implements OrientationDetector.Listener, MapView.DirectionsEventListener, MapView.MapClickEventListener, MapView.MapEventListener, MapView.MarkerEventListener {
    /** @exclude */
    public static class Builder {
        /**
         * Package-private fields filled by the setters. build() writes default MapOptions and
         * DirectionsOptions back into the null fields, so a reused Builder keeps those defaults.
         */
        EditorKey appKey;
        EditorKey mapKey;
        MapOptions mapOptions;
        DirectionsOptions directionsOptions;
        String placemarkId;
        DirectionsSource source;
        DirectionsDestination destination;

        /** Creates a new MapFragment object using the options you provided to this Builder. */
        public MapFragment build() {
            // At least one key is required. A mapKey alone is enough, because its parent is stored
            // as the app key below.
            if (mapKey == null && appKey == null) {
                throw new IllegalStateException("You need to provide a mapKey or appKey");
            }

            MapFragment mapFragment = new MapFragment();

            // A freshly constructed fragment normally has no arguments, so the null branch creates
            // the Bundle that is filled here.
            Bundle args = mapFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            // Options are always written into the Bundle, so onCreate finds non-null values unless
            // saved state or a setter replaces them.
            if (mapOptions == null) {
                mapOptions = MapOptions.getDefaultOptions();
            }
            args.putSerializable("meridian.mapOptions", mapOptions);

            if (directionsOptions == null) {
                directionsOptions = DirectionsOptions.getDefaultOptions();
            }
            args.putSerializable("meridian.directionsOptions", directionsOptions);

            // mapKey takes priority: when both keys are set, the stored app key is
            // mapKey.getParent() and the value given to setAppKey is dropped.
            if (mapKey != null) {
                args.putSerializable("meridian.MapKey", mapKey);
                args.putSerializable("meridian.AppKey", mapKey.getParent());
            } else if (appKey != null) {
                args.putSerializable("meridian.AppKey", appKey);
            }

            // An empty id is treated like null and writes no key.
            if (!Strings.isNullOrEmpty(placemarkId)) {
                args.putString("meridian.PlacemarkKey", placemarkId);
            }

            // A source without a destination is rejected. A destination without a source is
            // allowed, and onResume then starts directions from the current location.
            if (source != null && destination == null) {
                throw new IllegalArgumentException("destination must not be null.");
            }

            if (source != null) {
                args.putSerializable("meridian.FromKey", source);
            }

            if (destination != null) {
                // Same key that launchSearch uses for its intent extra; onCreate reads it into
                // pendingDestination.
                args.putSerializable("meridian.PendingDestinationKey", destination);
            }

            mapFragment.setArguments(args);

            return mapFragment;
        }

        /**
         * Sets the appKey.
         * This is optional if you provide a mapKey.
         * @param appKey key for your app in the MDS
         * @return the current Builder instance
         */
        public Builder setAppKey(EditorKey appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the destination to which to calculate directions.
         * @param destination a directions destination
         * @return the current Builder instance
         */
        public Builder setDestination(DirectionsDestination destination) {
            this.destination = destination;
            return this;
        }

        /**
         * Set the initial DirectionsOptions.
         * @param directionsOptions DirectionsOptions object
         * @return the current Builder instance
         */
        public Builder setDirectionsOptions(DirectionsOptions directionsOptions) {
            this.directionsOptions = directionsOptions;
            return this;
        }

        /**
         * Sets the mapKey about which to return an instance
         * of {@link com.valrorio.meridian.maps.MapFragment}
         * @param mapKey key of the map
         * @return the current Builder instance
         */
        public Builder setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
            return this;
        }

        /**
         * Sets the initial MapOptions.
         * @param mapOptions MapOptions object
         * @return the current Builder instance
         */
        public Builder setMapOptions(MapOptions mapOptions) {
            this.mapOptions = mapOptions;
            return this;
        }

        /**
         * Sets the placemark to be used.
         * @param placemarkId ID of the placemark.
         * @return the current Builder instance
         */
        public Builder setPlacemarkId(String placemarkId) {
            this.placemarkId = placemarkId;
            return this;
        }

        /**
         * Sets the source to calculate directions from.
         * @param source the source from which to calculate directions
         * @return the current Builder instance
         */
        public Builder setSource(DirectionsSource source) {
            this.source = source;
            return this;
        }
    }

    private static final MeridianLogger LOG = MeridianLogger.forTag("MapFragment").andFeature(MeridianLogger.Feature.MAPS);

    /**
     * Identifies the search activity's result in onActivityResult; results carrying other request
     * codes are passed straight to super.
     */
    private static final int SEARCH_REQUEST_CODE = 56;

    private EditorKey appKey;
    private EditorKey mapKey;
    /**
     * Both option fields stay null until onCreate or a setter fills them; the setters then copy
     * new values into these instances through set().
     */
    private MapOptions mapOptions = null;
    private DirectionsOptions directionsOptions = null;
    /**
     * The most recent directions request. It is cancelled before a new one starts, and
     * onDirectionsReroute and onUseAccessiblePathsChange reuse its destination and settings.
     */
    private Directions directions;
    /**
     * Source taken from the arguments, which onResume uses when replaying pendingDestination.
     * startDirections clears it so later replays start from the current location.
     */
    private DirectionsSource directionsSource;
    /**
     * Destination waiting for an activity. It is set when a request arrives while detached, or
     * from the arguments, replayed in onResume, and cleared once a request actually proceeds.
     */
    private DirectionsDestination pendingDestination;
    /**
     * The in-flight current-location lookup. While it runs, startDirections returns early, and
     * onStop cancels it.
     */
    private LocationRequest locationRequest;
    private OrientationDetector orientationDetector;
    private MapView mapView;
    /**
     * First route of the last directions response, or one restored from saved state.
     * checkOrientation does nothing while this is null.
     */
    private Route route;
    private MapView.MapEventListener mapEventListener;
    private MapView.MapClickEventListener mapClickEventListener;
    private MapView.DirectionsEventListener directionsEventListener;
    private MapView.MarkerEventListener markerEventListener;
    private String placemarkId;
    /**
     * Index into route's steps used by checkOrientation. It is reset to 0 for each new route and
     * updated by onRouteStepIndexChange.
     */
    private int routeStepIndex = 0;
    /**
     * Set by onDirectionsReroute and consumed by the next calculateDirections, which passes it
     * into the request and then clears it.
     */
    private boolean reroute = false;

    /**
     * Latest location and orientation from the MapView. Either may still be null when
     * checkOrientation first runs.
     */
    private MeridianLocation location;
    private MeridianOrientation orientation;

    private void launchSearch(DirectionsDestination destination) {
        // A null destination means no search exclusions. The destination travels as an extra so
        // onActivityResult can recover it after the search returns.
        Intent intent = SearchActivity.createIntent(getActivity(), appKey, destination == null ? null : destination.getSearchExclusions());
        intent.putExtra("meridian.PendingDestinationKey", destination);
        startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    /**
     * Any earlier request is cancelled first, so only the newest request's callbacks reach the
     * MapView.
     */
    private void calculateDirections(DirectionsDestination destination, DirectionsSource source) {
        if (directions != null) {
            directions.cancel();
        }
        // Without an activity the destination is parked for onResume. The source is not stored
        // here, so the replay uses directionsSource or the current location.
        if (getActivity() == null) {
            pendingDestination = destination;
            return;
        }
        pendingDestination = null;

        directions = new Directions.Builder()
                .setAppKey(appKey)
                .setDestination(destination)
                .setListener(new Directions.DirectionsRequestListener() {
                    @Override
                    public void onDirectionsRequestCanceled() {
                        mapView.onDirectionsRequestCanceled();
                    }

                    @Override
                    public void onDirectionsRequestComplete(DirectionsResponse response) {
                        // Only the first route is kept, and the step index restarts at 0 so
                        // orientation checks begin at that route's first step.
                        route = response.getRoutes().get(0);
                        routeStepIndex = 0;

                        mapView.onDirectionsRequestComplete(response);
                    }

                    @Override
                    public void onDirectionsRequestError(Throwable error) {
                        mapView.onDirectionsRequestError(error);
                    }

                    @Override
                    public void onDirectionsRequestStart() {
                        mapView.onDirectionsRequestStart();
                    }
                })
                .setTransportType(isAccessibleRoute() ? TransportType.ACCESSIBLE : TransportType.WALKING)
                .setReroute(reroute)
                .setSource(source)
                .build();

        // Cleared right after the build so the reroute flag applies to this one request only.
        reroute = false;
        directions.calculate();
    }

    private boolean isAccessibleRoute() {
        return MapView.isAccessible(getActivity());
    }

    private void checkOrientation() {
        // Needs a route; the step passed is the one at routeStepIndex, which must be within that
        // route's steps.
        if (orientationDetector != null && route != null) {
            orientationDetector.checkOrientation(location, orientation, route.getSteps().get(routeStepIndex));
        }
    }

    /**
     * Fetches the currently-set DirectionsOptions
     * <p> <b>NOTE:</b> this only supports accessing the returned DirectionsOptions immediately and should not be assumed to provide up-to-date DirectionsOptions
     * returned DirectionsOptions may be modified, but you must reset them after modifying using {@link MapFragment#setDirectionsOptions}
     * returns {@code DirectionsOptions.getDefaultOptions()} if all else fails
     * @return the DirectionsOptions currently in use by the internal MapView, if applicable
     */
    public DirectionsOptions getDirectionsOptions() {
        if (directionsOptions != null) {
            // Returns a new instance built from the field rather than the field itself. Falls back
            // to the MapView's options, then to defaults, when the field is null.
            return new DirectionsOptions(directionsOptions);
        }

        if (mapView != null) {
            return mapView.getDirectionsOptions();
        }

        return DirectionsOptions.getDefaultOptions();
    }

    /**
     * Fetches the currently-set MapOptions
     * <p> <b>NOTE:</b> this only supports accessing the returned MapOptions immediately and should not be assumed to provide up-to-date MapOptions
     * returned MapOptions may be modified, but you must reset them after modifying using {@link MapFragment#setMapOptions}
     * returns {@code MapOptions.getDefaultOptions()} if all else fails
     * @return the MapOptions currently in use by the internal MapView, if applicable
     */
    public MapOptions getMapOptions() {
        if (mapOptions != null) {
            // Same lookup order as getDirectionsOptions: a new instance built from the field, then
            // the MapView's options, then defaults.
            return new MapOptions(mapOptions);
        }

        if (mapView != null) {
            return mapView.getOptions();
        }

        return MapOptions.getDefaultOptions();
    }

    /**
     * @return the internal map view
     */
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public Marker markerForPlacemark(Placemark placemark) {
        // Without a marker listener this returns null.
        if (markerEventListener != null) {
            return markerEventListener.markerForPlacemark(placemark);
        }
        return null;
    }

    @Override
    public Marker markerForSelectedMarker(Marker marker) {
        if (markerEventListener != null) {
            return markerEventListener.markerForSelectedMarker(marker);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEARCH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The destination comes back from the extra that launchSearch attached.
                DirectionsDestination destination = (DirectionsDestination) data.getSerializableExtra("meridian.PendingDestinationKey");
                Placemark placemark = SearchActivity.getSearchResult(data).getPlacemark();
                DirectionsSource source;
                // An invalid placemark is referenced by its key alone. A valid one becomes a point
                // on the map that owns it (its key's parent) at its x/y.
                if (placemark.isInvalid()) {
                    source = DirectionsSource.forPlacemarkKey(placemark.getKey());
                } else {
                    source = DirectionsSource.forMapPoint(placemark.getKey().getParent(), new PointF(placemark.getX(), placemark.getY()));
                }
                // Goes through the overridable hook rather than calling calculateDirections
                // directly.
                onSourceResult(destination, source);
            } else {
                // Runs for every search result other than success, including cancel, so the map
                // leaves its directions-loading state.
                mapView.onDirectionsRequestCanceled();
            }
        }
        // super runs for every request code, including the search result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCalloutClick(Marker marker) {
        return markerEventListener != null && markerEventListener.onCalloutClick(marker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read without a null check, so the fragment expects to have been
        // created by Builder.build().
        appKey = (EditorKey) getArguments().getSerializable("meridian.AppKey");
        mapKey = (EditorKey) getArguments().getSerializable("meridian.MapKey");
        placemarkId = getArguments().getString("meridian.PlacemarkKey", null);

        // If setMapOptions ran before onCreate, the field is already set and the argument options
        // are skipped; the same holds for directions options below.
        if (mapOptions == null) {
            mapOptions = (MapOptions) getArguments().getSerializable("meridian.mapOptions");
        }

        if (mapOptions == null) {
            mapOptions = MapOptions.getDefaultOptions();
        }

        if (directionsOptions == null) {
            directionsOptions = (DirectionsOptions) getArguments().getSerializable("meridian.directionsOptions");
        }

        if (directionsOptions == null) {
            directionsOptions = DirectionsOptions.getDefaultOptions();
        }

        // Saved state overrides both the arguments and any earlier setter values, and restores the
        // route, its step and the pending reroute flag.
        if (savedInstanceState != null) {
            route = (Route) savedInstanceState.getSerializable("meridian.RouteKey");
            routeStepIndex = savedInstanceState.getInt("meridian.RouteStepKey", 0);
            reroute = savedInstanceState.getBoolean("meridian.RouteReRoute", false);

            MapOptions savedMapOptions = (MapOptions) savedInstanceState.getSerializable("meridian.mapOptions");
            if (savedMapOptions != null) {
                mapOptions = savedMapOptions;
            }

            DirectionsOptions savedDirectionsOptions = (DirectionsOptions) savedInstanceState.getSerializable("meridian.directionsOptions");
            if (savedDirectionsOptions != null) {
                directionsOptions = savedDirectionsOptions;
            }
        }

        // The arguments' source and destination apply only when no route was restored, so
        // recreating the fragment during an active route does not start a new request.
        if (route == null) {
            if (getArguments().getSerializable("meridian.FromKey") != null) {
                directionsSource = (DirectionsSource) getArguments().getSerializable("meridian.FromKey");
            }

            if (getArguments().getSerializable("meridian.PendingDestinationKey") != null) {
                pendingDestination = (DirectionsDestination) getArguments().getSerializable("meridian.PendingDestinationKey");
            }
        }

        // A new detector is created on each onCreate, and this fragment receives its right/wrong
        // orientation callbacks.
        orientationDetector = new DefaultOrientationDetector();
        orientationDetector.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        try {
            view = inflater.inflate(R.layout.mr_map_fragment, container, false);
        } catch (InflateException e) {
            // Walks the cause chain to its deepest throwable. For example, InflateException →
            // RuntimeException → OpenGLNotSupportedException leaves temp as the last one. Only
            // that case is absorbed; any other failure is rethrown.
            if (e.getCause() == null) {
                throw e;
            }

            Throwable throwable;
            throwable = e.getCause();
            Throwable temp = e;
            while (throwable != null) {
                temp = throwable;
                throwable = throwable.getCause();
            }

            if (temp instanceof MapView.OpenGLNotSupportedException) {
                // Without OpenGL the fragment removes itself and returns no view, so mapView stays
                // null and the lifecycle methods that check it skip their work.
                getFragmentManager().beginTransaction().remove(this).commit();
                view = null;
            } else {
                throw e;
            }
        }

        if (view == null) {
            return null;
        }

        // The fragment registers itself for all four MapView listener types, so each event passes
        // through it before reaching the app's listener.
        mapView = view.findViewById(R.id.mr_mapview);
        mapView.setMapEventListener(this);
        mapView.setDirectionsEventListener(this);
        mapView.setMarkerEventListener(this);
        mapView.setMapClickEventListener(this);
        mapView.setAppKey(appKey);
        if (!Strings.isNullOrEmpty(placemarkId)) {
            mapView.setPlacemarkId(placemarkId);
        }

        // Options already held are pushed into the MapView; only when none are held does the
        // fragment adopt the MapView's own.
        if (mapOptions == null) {
            mapOptions = mapView.getOptions();
        } else {
            mapView.setOptions(mapOptions);
        }

        if (directionsOptions == null) {
            directionsOptions = mapView.getDirectionsOptions();
        } else {
            mapView.setDirectionsOptions(directionsOptions);
        }

        // The map key is applied after the app key, placemark and options have been set.
        mapView.setMapKey(mapKey);
        
        MeridianAnalytics.logScreenEvent("SDK_map_fragment");

        return view;
    }

    @Override
    public void onDestroy() {
        // mapView is null when inflation removed the fragment.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onDirectionsClick(Marker marker) {
        // An app listener that returns true takes over completely, and no directions start.
        if (directionsEventListener != null && directionsEventListener.onDirectionsClick(marker)) {
            return true;
        }

        // The destination is chosen by marker kind: a placemark (key or point, as in
        // onActivityResult), a tag's beacon, or a user-added marker as a point on the current map.
        // Any other marker returns false with no request.
        Placemark placemark = mapView.getAssociatedPlacemark(marker);
        DirectionsDestination destination;

        if (placemark != null) {
            if (placemark.isInvalid()) {
                destination = DirectionsDestination.forPlacemarkKey(placemark.getKey());
            } else {
                destination = DirectionsDestination.forMapPoint(placemark.getKey().getParent(), new PointF(placemark.getX(), placemark.getY()));
            }
        } else if (marker instanceof TagMarker) {
            TagMarker tagMarker = (TagMarker) marker;
            destination = DirectionsDestination.forTag(tagMarker.getTagBeacon());
        } else {
            if (mapView.getUserMarkers() != null && mapView.getUserMarkers().contains(marker)) {
                destination = DirectionsDestination.forMapPoint(mapKey, new PointF(marker.getPosition()[0], marker.getPosition()[1]));
            } else {
                return false;
            }
        }

        // Directions start, but the result stays false so the MapView's own click handling still
        // runs.
        startDirections(destination);
        return false;
    }

    @Override
    public boolean onDirectionsClosed() {
        // Clearing the route stops checkOrientation, and the MapView is told to drop its route.
        route = null;
        if (mapView != null) {
            mapView.setRoute(null, 0);
        }
        // The detector is reset and its banner hidden only when a detector exists.
        if (orientationDetector != null) {
            orientationDetector.reset();
            if (mapView != null) {
                mapView.hideBannerMessage(null);
            }
        }

        // Result follows the listener: true only when a listener exists and handles the close.
        return directionsEventListener != null && directionsEventListener.onDirectionsClosed();
    }

    @Override
    public boolean onDirectionsError(Throwable error) {
        return directionsEventListener != null && directionsEventListener.onDirectionsError(error);
    }

    @Override
    public void onDirectionsReroute() {
        // The flag is set before the null check, so it stays true and applies to whatever request
        // is calculated next.
        reroute = true;
        if (directions == null) {
            LOG.w("Failed to re-route because directions are not known. This is usually caused by using mapView.setRoute with mapFragment. Use StartDirections instead.");
            return;
        }
        final DirectionsDestination initialDestination = directions.getDestination();
        // A friend-point destination refreshes its location before being reused.
        if (initialDestination instanceof DirectionsDestination.FriendPoint) {
            ((DirectionsDestination.FriendPoint) initialDestination).updateInitialLocation();
        }
        // Rerouting goes through startDirections, so it performs a new current-location lookup
        // rather than reusing the old source.
        startDirections(directions.getDestination());
    }

    @Override
    public boolean onDirectionsStart() {
        return directionsEventListener != null && directionsEventListener.onDirectionsStart();
    }

    @Override
    public boolean onLocationButtonClick() {
        return mapClickEventListener != null && mapClickEventListener.onLocationButtonClick();
    }

    @Override
    public void onLocationUpdated(MeridianLocation location) {
        // The location is stored before checking so the detector sees the new value, and only then
        // is the app listener told.
        this.location = location;
        checkOrientation();
        if (mapEventListener != null) {
            mapEventListener.onLocationUpdated(location);
        }
    }

    @Override
    public boolean onLongPress() {
        return mapClickEventListener != null && mapClickEventListener.onLongPress();
    }

    @Override
    public boolean onMapClick() {
        return mapClickEventListener != null && mapClickEventListener.onMapClick();
    }

    @Override
    public void onMapLoadFail(Throwable error) {
        // An app listener replaces the default error dialog entirely.
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFail(error);
        } else {
            // getString and getActivity need an attached fragment, so no dialog appears when the
            // fragment is detached.
            if (!isAdded()) return;

            String message;
            // The resource message is used when there is no error or its message is empty.
            if (error == null || Strings.isNullOrEmpty(error.getLocalizedMessage())) {
                message = getString(R.string.mr_error_invalid_map);
            } else {
                message = error.getLocalizedMessage();
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(FontUtil.typeface(FontUtil.getBoldFont(getContext()), getString(R.string.mr_error_title)))
                    .setMessage(FontUtil.typeface(FontUtil.getFont(getContext()), message))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(FontUtil.typeface(FontUtil.getBoldFont(getContext()), getString(R.string.mr_ok)), null)
                    .show();
        }
    }

    @Override
    public void onMapLoadFinish() {
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFinish();
        }
    }

    @Override
    public void onMapLoadStart() {
        if (mapEventListener != null) {
            mapEventListener.onMapLoadStart();
        }
    }

    @Override
    public void onMapRenderFinish() {
        if (mapEventListener != null) {
            mapEventListener.onMapRenderFinish();
        }
    }

    @Override
    public void onMapTransformChange(Matrix screenToMap) {
        if (mapEventListener != null) {
            mapEventListener.onMapTransformChange(screenToMap);
        }
    }

    @Override
    public boolean onMarkerDeselect(Marker marker) {
        return markerEventListener != null && markerEventListener.onMarkerDeselect(marker);
    }

    @Override
    public boolean onMarkerSelect(Marker marker) {
        // The listener's answer is returned as-is, and the default handling below is skipped.
        if (markerEventListener != null) {
            return markerEventListener.onMarkerSelect(marker);
        }

        // By default, a placemark with a related map switches the MapView to that map and consumes
        // the event. A placemark without one returns false, and of the other markers only a
        // ClusteredMarker returns true.
        Placemark placemark = mapView.getAssociatedPlacemark(marker);
        if (placemark != null) {
            EditorKey relatedMapKey = placemark.getRelatedMapKey();
            if (relatedMapKey != null) {
                getMapView().setMapKey(relatedMapKey);
                return true;
            }
            return false;
        }

        return marker instanceof ClusteredMarker;
    }

    @Override
    public void onOrientationRight() {
        // Banners are changed only while the fragment is visible.
        if (isVisible()) {
            getMapView().hideBannerMessage(getString(R.string.mr_reorient_finished));
        }
    }

    @Override
    public void onOrientationUpdated(MeridianOrientation orientation) {
        this.orientation = orientation;
        checkOrientation();
        if (mapEventListener != null) {
            mapEventListener.onOrientationUpdated(orientation);
        }
    }

    @Override
    public void onOrientationWrong() {
        if (isVisible()) {
            getMapView().showBannerMessage(getString(R.string.mr_reorient_yourself));
        }
    }

    @Override
    public boolean onOverviewButtonClick() {
        return mapClickEventListener != null && mapClickEventListener.onOverviewButtonClick();
    }

    @Override
    public void onPause() {
        // The MapView is paused before the fragment's own pause.
        if (null != mapView) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onPlacemarksLoadFinish() {
        if (mapEventListener != null) {
            mapEventListener.onPlacemarksLoadFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no MapView, which happens when inflation failed, there is nothing to resume or
        // replay.
        if (mapView == null) {
            return;
        }
        mapView.onResume();
        // A deferred destination is replayed: with a stored source, directions are calculated
        // directly; otherwise they start from the current location.
        if (pendingDestination != null) {
            if (directionsSource != null) {
                onSourceResult(pendingDestination, directionsSource);
            } else {
                startDirections(pendingDestination);
            }
        }
    }

    @Override
    public boolean onRouteStepIndexChange(int stepIndex) {
        LOG.d("Step index changed to %d", stepIndex);
        // When the app listener consumes the change, routeStepIndex is not updated, so orientation
        // checks stay on the previous step.
        if (directionsEventListener != null && directionsEventListener.onRouteStepIndexChange(stepIndex)) {
            return true;
        }

        routeStepIndex = stepIndex;
        checkOrientation();

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Route, step and reroute flag are saved only while the MapView holds a route. The step
        // comes from the MapView, not from routeStepIndex.
        if (mapView != null && mapView.getRoute() != null) {
            outState.putSerializable("meridian.RouteKey", mapView.getRoute());
            outState.putInt("meridian.RouteStepKey", mapView.getRouteStepIndex());
            outState.putBoolean("meridian.RouteReRoute", reroute);
        }

        MapOptions mapOptionsToSave;
        // The MapView's options are used only when the field is null. If both are unavailable,
        // null is saved and onCreate keeps its earlier value.
        if (mapOptions == null && mapView != null) {
            mapOptionsToSave = mapView.getOptions();
        } else {
            mapOptionsToSave = mapOptions;
        }
        outState.putSerializable("meridian.mapOptions", mapOptionsToSave);

        DirectionsOptions directionsOptionsToSave;
        if (directionsOptions == null && mapView != null) {
            directionsOptionsToSave = mapView.getDirectionsOptions();
        } else {
            directionsOptionsToSave = directionsOptions;
        }
        outState.putSerializable("meridian.directionsOptions", directionsOptionsToSave);
    }

    /**
     * Every path that has both a destination and a source ends here: search results, onResume
     * replays and fresh locations. Subclasses can override it.
     */
    protected void onSourceResult(DirectionsDestination destination, DirectionsSource source) {
        calculateDirections(destination, source);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling the lookup makes its onError receive CANCELED, which startDirections'
        // listener ignores, so no search screen opens after stopping.
        if (locationRequest != null && locationRequest.isRunning()) {
            locationRequest.cancel();
        }
    }

    @Override
    public void onUseAccessiblePathsChange() {
        // The app listener is notified but cannot stop the recalculation below.
        if (directionsEventListener != null) {
            directionsEventListener.onUseAccessiblePathsChange();
        }

        if (directions != null) {
            // The request is rebuilt from the previous one with only the transport type changed,
            // then recalculated.
            directions = new Directions.Builder(directions)
                    .setTransportType(isAccessibleRoute() ? TransportType.ACCESSIBLE : TransportType.WALKING)
                    .build();
            directions.calculate();
        }
    }

    /**
     * Sets a listener for the directions events that {@link com.valrorio.meridian.maps.MapFragment} internally observes.
     * @param listener events listener
     */
    public void setDirectionsEventListener(MapView.DirectionsEventListener listener) {
        directionsEventListener = listener;
    }

    /**
     * Sets a {@link DirectionsOptions} object.
     * @param options {@link DirectionsOptions} object.
     */
    public void setDirectionsOptions(DirectionsOptions options) {
        // The incoming values are applied through set() onto the fragment's own instance, created
        // from defaults if needed. Calling this before onCreate makes onCreate skip the argument
        // options.
        if (directionsOptions == null) {
            directionsOptions = DirectionsOptions.getDefaultOptions();
        }
        directionsOptions.set(options);

        if (mapView != null) {
            mapView.setDirectionsOptions(directionsOptions);
        }
    }

    /**
     * Sets a listener for click events on the map.
     * @param listener for us when users click on the map
     */
    public void setMapClickEventListener(MapView.MapClickEventListener listener) {
        mapClickEventListener = listener;
    }

    /**
     * Sets a listener for the map events that {@link com.valrorio.meridian.maps.MapFragment} internally observes.
     * @param listener events listener.
     */
    public void setMapEventListener(MapView.MapEventListener listener) {
        mapEventListener = listener;
    }

    /**
     * Sets a {@link MapOptions} object.
     * @param options {@link MapOptions} object.
     */
    public void setMapOptions(MapOptions options) {
        // Same approach as setDirectionsOptions: values go onto the fragment's own instance, which
        // the MapView then receives.
        if (mapOptions == null) {
            mapOptions = MapOptions.getDefaultOptions();
        }
        mapOptions.set(options);

        if (mapView != null) {
            mapView.setOptions(mapOptions);
        }
    }

    /**
     * Sets a listener for marker selection/deselection events.
     * @param listener marker event listener.
     */
    public void setMarkerEventListener(MapView.MarkerEventListener listener) {
        markerEventListener = listener;
    }

    /**
     * Begin directions request to {@code destination} from the user's current location.
     * If no recent location is available, a search is launched to pick the starting point.
     * This is used internally when a user taps one of the standard directions-able markers on the map.
     * @param destination the destination to calculate to
     */
    public void startDirections(final DirectionsDestination destination) {
        // The earlier request is cancelled even when the check below then returns early because a
        // lookup is still running.
        if (directions != null) {
            directions.cancel();
        }

        if (locationRequest != null && locationRequest.isRunning()) {
            return;
        }

        // The source is cleared so a later onResume replay uses the current location, not the
        // argument source.
        directionsSource = null;

        if (getActivity() == null) {
            // Attempt to calculate directions when the MapFragment resumes
            pendingDestination = destination;
            return;
        }
        pendingDestination = null;

        // The MapView enters its loading state before the location lookup, and onActivityResult
        // ends that state if the search is not completed.
        mapView.onDirectionsRequestStart();

        locationRequest = LocationRequest.requestCurrentLocation(getActivity(), appKey,
                new LocationRequest.LocationRequestListener() {
                    @Override
                    public void onError(LocationRequest.ErrorType error) {
                        // A cancelled lookup (for example, from onStop) does nothing; any other
                        // error opens search to pick a start point.
                        if (error != LocationRequest.ErrorType.CANCELED) {
                            launchSearch(destination);
                        }
                    }

                    @Override
                    public void onResult(MeridianLocation location) {
                        // A fix older than 10000 ms counts as stale. For example, age 12000 opens
                        // search, while age 8000 starts from that fix's map key and point.
                        if (location == null || location.getAgeMillis() > 10000) {
                            launchSearch(destination);
                        } else {
                            onSourceResult(destination, DirectionsSource.forMapPoint(location.getMapKey(), location.getPoint()));
                        }
                    }
                });
    }
}
