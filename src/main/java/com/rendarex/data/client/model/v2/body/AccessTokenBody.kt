/*
 * Request body that uses Gson annotations to map the grant type and client credentials to
 * snake_case JSON keys.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class AccessTokenBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String
)
