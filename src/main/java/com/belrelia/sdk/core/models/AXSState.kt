/*
 * Plain value type for a state, linked to its country by id.
 */
package com.belrelia.sdk.core.models

data class AXSState(
    val id: Int,
    val name: String,
    val countryId: Int
)
