package com.belrelia.sdk.core.entities.network.responses

/** The Facebook user id the Graph API returns for a token. */
data class FacebookUserIdResponse(val id: String)
