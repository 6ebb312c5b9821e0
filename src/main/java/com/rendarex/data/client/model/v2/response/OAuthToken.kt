/*
 * Gson-mapped OAuth token reply, with helpers that build the authorization header text and report
 * which tokens hold text.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class OAuthToken(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("refresh_expiry")
    val refreshExpiry: Date?
) {

    /**
     * Fills blanks, zero expiry and the current time, so both has-token checks return false.
     */
    constructor() : this("", 0, "", "", "", Date())

    /**
     * Leaves expiresIn at zero and refreshToken empty, so hasRefreshToken returns false.
     */
    constructor(
        accessToken: String,
        tokenType: String,
        date: Date
    ) : this(accessToken, 0, tokenType, "", "", date)

    fun computeHeader(): String {
        // Joins type and token with a space, e.g. "bearer abc" becomes "Bearer abc"; the replace
        // is case-sensitive.
        return String.format("%s %s", tokenType, accessToken).replace("bearer", "Bearer")
    }

    fun hasAccessToken(): Boolean {
        return accessToken.isNotBlank()
    }

    fun hasRefreshToken(): Boolean {
        return refreshToken.isNotBlank()
    }
}
