package com.belrelia.sdk.core.convert_tickets.models.checking

/**
 * Whether each barcode may be converted into a flash ticket.
 */
data class CheckConversionStatusResponse(val barcodes: List<Barcode> = emptyList()) {
    data class Barcode(val barcode: String, val isConvertible: Boolean)
}
