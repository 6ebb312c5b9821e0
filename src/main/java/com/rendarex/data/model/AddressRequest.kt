package com.rendarex.data.model

/**
 * Postal address the user registers or updates.
 */
data class AddressRequest(
    val firstName: String?,
    val lastName: String?,
    val line1: String?,
    val line2: String?,
    val city: String?,
    val postcode: String?,
    val country: String?,
    val phone: String?
)
