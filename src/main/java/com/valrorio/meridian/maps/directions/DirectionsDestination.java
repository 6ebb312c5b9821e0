package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.locationsharing.Friend;
import com.valrorio.meridian.locationsharing.Location;
import com.valrorio.meridian.tags.TagBeacon;
import com.valrorio.meridian.util.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base class for {@link DirectionsDestination} for various destination types.
 */
public class DirectionsDestination implements Serializable {
    /**
     * Null unless a factory or caller sets it; only forPlacemarkKey fills it.
     */
    private List<EditorKey> searchExclusions;

    /**
     * DirectionsDestination for an object of type {@link Friend}.
     *
     * @param friend A friend object which must have a location.
     * @return a directions destination.
     */
    public static DirectionsDestination forFriend(Friend friend) {
        if (friend == null) {
            throw new IllegalArgumentException("friend parameter must not be null.");
        }

        // Friend and tag destinations need a location with a map key, because the point is copied
        // from that location when the destination is created.
        if ((friend.getLocation() == null) ||
                friend.getLocation().getMapKey() == null) {
            throw new IllegalArgumentException("friend must have a valid location.");
        }

        DirectionsDestination.FriendPoint destination = new DirectionsDestination.FriendPoint();
        destination.setFriend(friend);

        return destination;
    }

    /**
     * DirectionDestination from a point on a map.
     *
     * @param mapKey A map key to indicate the map of this destination.
     * @param point  PointF of the map destination
     *               which must have real non-NaN x and y values.
     * @return a directions destination.
     * @see PointF
     */
    public static DirectionsDestination forMapPoint(EditorKey mapKey, PointF point) {
        if (mapKey == null) {
            throw new IllegalArgumentException("mapKey parameter must not be null.");
        }

        // NaN coordinates are refused, but infinite values pass.
        if (point == null || Float.isNaN(point.x) || Float.isNaN(point.y)) {
            throw new IllegalArgumentException("point parameter must not be null and must have real numbers.");
        }

        DirectionsDestination.MapPoint destination = new DirectionsDestination.MapPoint();
        destination.setMapKey(mapKey);
        destination.setPointF(point);

        return destination;
    }

    /**
     * DirectionsDestination from a placemark key.
     *
     * @param placemarkKey A unique identifier of the placemark.
     * @return a directions destination.
     */
    public static DirectionsDestination forPlacemarkKey(EditorKey placemarkKey) {
        if (placemarkKey == null) {
            throw new IllegalArgumentException("placemarkKey parameter must not be null.");
        }

        PlacemarkKey placemarkKeyDestination = new PlacemarkKey();
        placemarkKeyDestination.setPlacemarkKey(placemarkKey);
        // The destination placemark itself is excluded from the search, for example when routing
        // to the nearest placemark.
        placemarkKeyDestination.setSearchExclusions(Collections.singletonList(placemarkKey));

        return placemarkKeyDestination;
    }

    /**
     * DirectionsDestinations for a collection of placemark keys.
     *
     * @param placemarkKeys A collection of unique identifiers.
     * @return a collection of directions destinations.
     */
    public static List<DirectionsDestination> forPlacemarkKeys(Collection<EditorKey> placemarkKeys) {
        // Rejects an empty collection; a null key inside the collection still throws through
        // forPlacemarkKey.
        if (placemarkKeys == null || placemarkKeys.size() <= 0) {
            throw new IllegalArgumentException("placemarkKeys parameter must not be null or of zero size.");
        }

        List<DirectionsDestination> destinations = new ArrayList<>();

        for (EditorKey placemarkKey : placemarkKeys) {
            destinations.add(DirectionsDestination.forPlacemarkKey(placemarkKey));
        }

        return destinations;
    }

    /**
     * DirectionsDestination from a placemark type.
     *
     * @param placemarkType a placemark type, which must not be null or empty.
     * @return a directions destination.
     */
    public static DirectionsDestination forPlacemarkType(String placemarkType) {
        if (Strings.isNullOrEmpty(placemarkType)) {
            throw new IllegalArgumentException("placemarkType parameter must not be null or empty.");
        }

        DirectionsDestination.PlacemarkType destination = new DirectionsDestination.PlacemarkType();
        destination.setPlacemarkType(placemarkType);

        return destination;
    }

    /**
     * DirectionsDestination for an object of type {@link TagBeacon}.
     *
     * @param tag A {@link TagBeacon} object which must have a location.
     * @return a directions destination.
     */
    public static DirectionsDestination forTag(TagBeacon tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag parameter must not be null.");
        }

        if ((tag.getLocation() == null) ||
                tag.getLocation().getMapKey() == null) {
            throw new IllegalArgumentException("tag must have a valid location.");
        }

        DirectionsDestination.TagPoint destination = new DirectionsDestination.TagPoint();
        destination.setTag(tag);

        return destination;
    }

    /**
     * Returns the EditorKeys the search should disregard.
     *
     * @return A list of EditorKeys excluded from the search.
     */
    public List<EditorKey> getSearchExclusions() {
        return this.searchExclusions;
    }

    /**
     * Setter for EditorKeys the search should disregard.
     *
     * @param searchExclusions A list of EditorKeys excluded from the search.
     */
    public void setSearchExclusions(List<EditorKey> searchExclusions) {
        this.searchExclusions = searchExclusions;
    }

    /**
     * MapPoint destination
     *
     */
    public static class MapPoint extends DirectionsDestination {
        private EditorKey mapKey;
        private float pointX;
        private float pointY;

        /**
         * Returns the map key for this point.
         *
         * @return the mapkey
         */
        public EditorKey getMapKey() {
            return mapKey;
        }

        /**
         * Getter for point by X and Y value.
         *
         * @return point
         * @see PointF
         */
        public PointF getPointF() {
            // A new PointF is returned on each call, so callers cannot change the stored
            // coordinates through it.
            return new PointF(pointX, pointY);
        }

        /**
         * Setter for the map key for looking up this point.
         *
         * @param mapKey a value identifier.
         */
        public void setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
        }

        /**
         * Copies the coordinates, so later changes to the caller's PointF do not move the
         * destination.
         */
        public void setPointF(PointF point) {
            this.pointX = point.x;
            this.pointY = point.y;
        }
    }

    /**
     * FriendPoint destination
     *
     */
    public static class FriendPoint extends DirectionsDestination.MapPoint {
        private Friend friend;
        private Location initialLocation;

        public Friend getFriend() {
            return this.friend;
        }

        public Location getInitialLocation() {
            return this.initialLocation;
        }

        public void setFriend(Friend friend) {
            this.friend = friend;
            this.initialLocation = friend.getLocation();

            if (this.initialLocation != null) {
                this.setMapKey(this.initialLocation.getMapKey());
                // Coordinates are truncated to whole numbers, e.g. 12.9 becomes 12.
                this.setPointF(new PointF(initialLocation.getX().intValue(), initialLocation.getY().intValue()));
            }
        }

        /**
         * Copies the friend's latest location; when it is null the previous map key and point are
         * kept.
         */
        public void updateInitialLocation() {
            this.initialLocation = this.friend.getLocation();

            if (this.initialLocation != null) {
                this.setMapKey(this.initialLocation.getMapKey());
                this.setPointF(new PointF(initialLocation.getX().intValue(), initialLocation.getY().intValue()));
            }
        }
    }

    /**
     * TagPoint destination.
     *
     */
    public static class TagPoint extends DirectionsDestination.MapPoint {
        private MeridianLocation currentLocation;
        private MeridianLocation initialLocation;
        private TagBeacon tag;

        public MeridianLocation getCurrentLocation() {
            return this.currentLocation;
        }

        public MeridianLocation getInitialLocation() {
            return this.initialLocation;
        }

        public TagBeacon getTag() {
            return tag;
        }

        public void setTag(TagBeacon tag) {
            this.tag = tag;
            this.initialLocation = tag.getLocation();

            if (this.initialLocation != null) {
                this.setMapKey(this.initialLocation.getMapKey());
                this.setPointF(this.initialLocation.getPoint());
            }
        }

        public void updateInitialLocation() {
            // A location passed to updateLocation takes priority over the tag's own location.
            this.initialLocation = (this.currentLocation == null) ? this.tag.getLocation() : this.currentLocation;

            if (this.initialLocation != null) {
                this.setMapKey(this.initialLocation.getMapKey());
                this.setPointF(this.initialLocation.getPoint());
            }
        }

        public void updateLocation(MeridianLocation location) {
            // Only stores the location; the map key and point change when updateInitialLocation is
            // called.
            this.currentLocation = location;
        }
    }

    /**
     * PlacemarkKey destination.
     *
     */
    public static class PlacemarkKey extends DirectionsDestination {
        private EditorKey placemarkKey;

        public EditorKey getPlacemarkKey() {
            return placemarkKey;
        }

        public void setPlacemarkKey(EditorKey placemarkKey) {
            this.placemarkKey = placemarkKey;
        }
    }

    /**
     * PlacemarkType destination.
     *
     */
    public static class PlacemarkType extends DirectionsDestination {
        private String placemarkType;

        public String getPlacemarkType() {
            return placemarkType;
        }

        public void setPlacemarkType(String placemarkType) {
            this.placemarkType = placemarkType;
        }
    }
}
