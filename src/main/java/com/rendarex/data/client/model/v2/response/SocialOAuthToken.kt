/*
 * Gson maps the JSON key oauth2_token to oAuthToken, alongside the username.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class SocialOAuthToken(
    @SerializedName("oauth2_token") val oAuthToken: String,
    @SerializedName("username") val username: String
)
