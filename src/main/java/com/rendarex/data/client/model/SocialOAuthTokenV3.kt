/*
 * Holds the fields of an OAuth token request; Gson writes each under its snake_case key, so
 * redirectUrl goes out as redirect_uri and code keeps its own name.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class SocialOAuthTokenV3(
        @SerializedName("client_secret")
        val clientSecret: String,

        @SerializedName("grant_type")
        val grantType: String,

        val code: String,

        @SerializedName("client_id")
        val clientId: String,

        @SerializedName("redirect_uri")
        val redirectUrl: String
)
