/*
 * Request body with grant type, client credentials, username and password, each mapped by Gson to
 * its snake_case key.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class AuthTokenBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
