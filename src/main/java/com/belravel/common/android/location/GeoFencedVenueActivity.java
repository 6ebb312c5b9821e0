/*
 * Keeps the venue fence and the last reported location in static fields shared by every screen.
 * setVenue and setLocation may therefore be called from anywhere in the app, and userIsInVenue
 * reads whichever values were set last.
 */
package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A menu screen that knows whether the user is at the venue: the app reports the device's
 * location (setLocation) and the venue's fence, and userIsInVenue answers from the last one.
 */
public class GeoFencedVenueActivity extends YinzMenuActivity {

    private static Location lastLocation;
    private static double venueLatitude;
    private static double venueLongitude;
    private static float venueRadiusMeters;

    public static void setVenue(double latitude, double longitude, float radiusMeters) {
        venueLatitude = latitude;
        venueLongitude = longitude;
        venueRadiusMeters = radiusMeters;
    }

    public static void setLocation(Location location) {
        lastLocation = location;
    }

    public static boolean userIsInVenue() {
        // False until a location and a positive radius are both set; the radius starts at 0.
        if (lastLocation == null || venueRadiusMeters <= 0) return false;
        float[] distance = new float[1];
        Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), venueLatitude, venueLongitude, distance);
        // distanceBetween writes the distance in metres into the first slot. The edge counts as
        // inside: a radius of 200 and a distance of exactly 200 give true.
        return distance[0] <= venueRadiusMeters;
    }
}
