package com.belrelia.sdk.core.entities.network.responses

/**
 * A key/value attribute stored on the user's profile for one region; the category says what the
 * value holds.
 */
data class AdditionalAttribute(
    val key: String,
    val value: String,
    val regionId: String?,
    val category: Int
)
