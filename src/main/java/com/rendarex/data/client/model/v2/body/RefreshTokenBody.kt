/*
 * Refresh-token request body in which SerializedName pins the JSON keys to grant_type and
 * refresh_token.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class RefreshTokenBody(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("refresh_token") val refreshToken: String
)
