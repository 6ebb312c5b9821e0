/*
 * Stage record in which every field except id may be null.
 */
package com.rendarex.data.client.model.v2.response

data class Stage(
    val id: Int,
    val name: String?,
    val description: String?,
    val color: String?,
    val sortId: Int?
)
