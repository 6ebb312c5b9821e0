/*
 * Wraps one nullable token under the JSON key accessToken, the property name.
 */
package com.rendarex.data.client.model

data class TicketAccessTokenBody(
        val accessToken: String?
)
