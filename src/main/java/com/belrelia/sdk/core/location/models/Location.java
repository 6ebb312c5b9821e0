/*
 * Public fields are filled by name. Coordinates are in degrees and default to 0.0 when missing.
 */
package com.belrelia.sdk.core.location.models;

import com.belrelia.sdk.core.models.BaseModel;

/**
 * A place the user is at or searches around: coordinates and the country they are in.
 */
public class Location extends BaseModel {
    /**
     * The getters expose only the coordinates and the country code.
     */
    public double latitude;
    public double longitude;
    public String countryCode;
    public String city;
    public String postalCode;
    public String stateProvince;
    /** How the place is shown: a city and a country, or the nearest two of city, state and country. */
    public String label;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCountryCode() { return countryCode; }
}
