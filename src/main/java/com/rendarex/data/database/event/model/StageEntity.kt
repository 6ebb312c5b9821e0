/*
 * Describes one event stage; only id is required, and sortId may be null.
 */
package com.rendarex.data.database.event.model

data class StageEntity(

    val id: Int,

    val name: String?,

    val description: String?,

    val color: String?,

    val sortId: Int?
)
