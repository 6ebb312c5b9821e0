package com.rendarex.data.client.model.v2.response

/**
 * One ticketing account linked to the user.
 */
data class TicketAuth(
    val id: Int,
    val provider: String?,
    val username: String?,
    val isValid: Boolean?
)
