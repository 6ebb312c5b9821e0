/*
 * Gson maps the Facebook user id, access token, expiry string and email to fb_-prefixed JSON keys.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class FacebookAccessTokenBody(
    @SerializedName("fb_uid")
    val uid: String,
    @SerializedName("fb_access_token") val accessToken: String,
    @SerializedName("fb_access_token_expires") val accessTokenExpires: String,
    @SerializedName("fb_email") val email: String
)
