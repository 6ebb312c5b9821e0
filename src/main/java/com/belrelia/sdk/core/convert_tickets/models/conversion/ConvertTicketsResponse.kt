package com.belrelia.sdk.core.convert_tickets.models.conversion

/**
 * The barcodes that were converted into flash tickets.
 */
data class ConvertTicketsResponse(val convertedBarcodes: List<String> = emptyList())
