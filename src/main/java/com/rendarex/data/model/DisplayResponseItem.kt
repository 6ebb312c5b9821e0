package com.rendarex.data.model

/**
 * One field of an event screen and whether it is shown.
 */
data class DisplayResponseItem(
    val key: String,
    val visible: Boolean
)
