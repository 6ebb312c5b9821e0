/*
 * Immutable event record with id, text fields and two timestamps.
 */
package com.rendarex.data.database.ticket.model

import java.util.Date

data class BasicEventEntity (
    val id: Int,
    val title: String,
    val description: String,
    val createdAt: Date,
    val updatedAt: Date,
)
