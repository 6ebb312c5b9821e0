package com.rendarex.data.model

/**
 * One colour of a light show sequence.
 */
data class Colour(
    val hex: String,
    val duration: Int
)
