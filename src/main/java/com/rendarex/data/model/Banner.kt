package com.rendarex.data.model

/**
 * A banner shown at the top of a hub.
 */
data class Banner(
    val id: Int,
    val title: String?,
    val imageUrl: String?,
    val url: String?,
    val hub: String?
)
