/*
 * Describes a lightshow: its colours, start and end strings, and an integer interval.
 */
package com.rendarex.data.model

data class Lightshow(
    val id: Int,
    val name: String,
    val startAt: String,
    val endAt: String,
    val imageUrl: String,
    val colours: List<Colour>,
    val interval: Int
)
