/*
 * Country list answer; countries stays null when the JSON carries no Countries key.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountriesResponse extends BaseResonseModel {
    @SerializedName("Countries")
    public List<Country> countries;
}
