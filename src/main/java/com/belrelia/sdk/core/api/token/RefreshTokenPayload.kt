/*
 * Holds the four values of an OAuth 2.0 refresh-token request, named as its parameters.
 */
package com.belrelia.sdk.core.api.token

data class RefreshTokenPayload(val grant_type: String,
                          val client_id: String,
                          val client_secret: String,
                          val refresh_token: String)
