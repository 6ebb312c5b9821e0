/*
 * Refresh-token body like RefreshTokenBody that also sends client_id and client_secret, with
 * SerializedName fixing all four JSON keys.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class V3RefreshTokenBody(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String
)
