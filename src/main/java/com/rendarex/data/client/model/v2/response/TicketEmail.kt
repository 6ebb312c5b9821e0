package com.rendarex.data.client.model.v2.response

/**
 * An e-mail address that tickets are sent to.
 */
data class TicketEmail(
    val id: Int,
    val email: String?,
    val isDefault: Boolean?
)
