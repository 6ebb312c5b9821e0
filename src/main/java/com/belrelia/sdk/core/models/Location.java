/*
 * Postal fields with optional coordinates; latitude and longitude are boxed, so an unknown
 * position stays null rather than 0.
 */
package com.belrelia.sdk.core.models;

/**
 * A postal location as the profile and identity services hold it.
 */
public class Location extends BaseModel {
    public String address;
    public String city;
    public String state;
    public String country;
    public String postalCode;
    public String areaCode;
    public Double latitude;
    public Double longitude;
}
