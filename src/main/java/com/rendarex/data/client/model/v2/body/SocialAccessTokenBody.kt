/*
 * Token request body whose token property is serialized under the JSON key code rather than token.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class SocialAccessTokenBody(
    @SerializedName("grant_type") val grantType: String,
    @SerializedName("code") val token: String,
    @SerializedName("username") val username: String
)
