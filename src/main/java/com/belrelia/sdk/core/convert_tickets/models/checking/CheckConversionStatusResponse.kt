/*
 * Holds a conversion check's outcome; isSuccess mirrors success.
 */
package com.belrelia.sdk.core.convert_tickets.models.checking

/**
 * The answer to a conversion check of tickets being made digital: whether the check succeeded, and
 * each ticket's state.
 */
data class CheckConversionStatusResponse(val success: Boolean = false, val statuses: List<Status>? = null) {
    data class Status(val ticketId: String, val isConverted: Boolean)

    /**
     * Returns false when the reply had no success field, since that is the default.
     */
    fun isSuccess(): Boolean = success
}
