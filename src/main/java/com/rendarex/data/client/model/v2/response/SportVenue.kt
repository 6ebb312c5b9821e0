/*
 * Minimal venue record holding only a numeric id and a name.
 */
package com.rendarex.data.client.model.v2.response

data class SportVenue(
    val id: Int,
    val name: String
)
