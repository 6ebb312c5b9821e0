/*
 * Gson maps the capitalised CountryId and Name keys onto one country entry.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** A country of the flash seats payment forms. */
public class Country {
    @SerializedName("CountryId")
    public int countryId;
    @SerializedName("Name")
    public String name;
}
