/*
 * Lists the gateway's countries, each with its states.
 */
package com.belrelia.sdk.core.models

/**
 * A country of the payment gateway, with its states when it has subdivisions.
 */
data class AXSCountry(
    val id: Int,
    val name: String,
    val hasSubdivisions: Boolean,
    val states: List<AXSState>
) {
    /**
     * Another spelling of hasSubdivisions that reads the same value.
     */
    val hasSubDivisions: Boolean get() = hasSubdivisions
}
