/*
 * The Gson request body for a country or state lookup, pairing the user's token and email with an
 * HTTP method, a path and query parameters.
 */
package com.belrelia.sdk.core.api.user.geography

import com.google.gson.annotations.SerializedName

data class GetCountriesStatesPayload(
    @SerializedName("user_access_token")
    val accessToken: String?,
    @SerializedName("user_email")
    val userId: String,
    val method : String,
    val path : String,
    @SerializedName("flash_member_id")
    val cacheVersion: String,
    @SerializedName("flash_region")
    val regionCode : String,
    @SerializedName("query_parameters")
    val parameters : CountryStateQueryParams
)
