/*
 * Query parameters for country and state lookups; Gson writes siteSkinId under "ss".
 */
package com.belrelia.sdk.core.api.user.geography

import com.google.gson.annotations.SerializedName

data class CountryStateQueryParams(
    @SerializedName("ss") val siteSkinId: Int,
    val clientId: Long,
    val axsAppId: String,
    val siteId: Int
)
