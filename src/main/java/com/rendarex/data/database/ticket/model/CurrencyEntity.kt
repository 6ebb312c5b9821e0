/*
 * Immutable currency record holding id, title, ISO code and sign.
 */
package com.rendarex.data.database.ticket.model

data class CurrencyEntity(
    val id: Int,
    val title: String,
    val isoCode: String,
    val sign: String
)
