package com.belrelia.sdk.core.api.user.tickets

/**
 * What selling tickets at a price costs the seller, per the listing service.
 */
data class AXSSellerFees(
    val admissionTax: Double = 0.0,
    val connectionFee: Double = 0.0,
    val purchasePrice: Double = 0.0,
    val salesTaxOnFee: Double = 0.0,
    val totalPrice: Double = 0.0
)
