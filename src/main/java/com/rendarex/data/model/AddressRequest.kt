package com.rendarex.data.model

/**
 * Postal address the user registers or updates; addressId names the record being updated.
 */
data class AddressRequest(
    val addressId: String?,
    val userId: String,
    val type: String,
    val name: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val county: String?,
    val countryId: String?,
    val postCode: String?,
    val phone: String?
)
