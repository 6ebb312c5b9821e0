/*
 * Holds the country list and default country id read from JSON, and hands out copies of the array
 * so callers cannot reorder the one stored here.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Country;

public class CountryResponse {
    @SerializedName("countries")
    private Country[] countriesArray;

    @SerializedName("default")
    private String defaultCountryId;

    public Country[] getCountriesArray() {
        // The clone is shallow: the array is new but its Country objects are shared. Null is
        // returned when the JSON had no "countries" key.
        return countriesArray == null ? null : countriesArray.clone();
    }

    public String getDefaultCountryId() {
        return defaultCountryId;
    }
}
