package com.rendarex.data.client.model.v2.response

/**
 * Defaults of the app as the API sends them.
 */
data class AppResponse(
    val id: Int?,
    val name: String?,
    val defaultVenueId: Int?,
    val defaultEventId: Int?
)
