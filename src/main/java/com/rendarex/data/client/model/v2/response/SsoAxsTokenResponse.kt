/*
 * Sign-on token pair with a subject and an expiry as a Date.
 */
package com.rendarex.data.client.model.v2.response

import java.util.Date

data class SsoAxsTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val expires: Date,
    val sub: String
)
