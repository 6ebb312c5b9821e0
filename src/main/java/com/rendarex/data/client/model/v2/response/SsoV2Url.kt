package com.rendarex.data.client.model.v2.response

/**
 * Address of the SSO provider page where the user signs in.
 */
data class SsoV2Url(
    val url: String?
)
