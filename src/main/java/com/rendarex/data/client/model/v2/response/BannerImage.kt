package com.rendarex.data.client.model.v2.response

/**
 * Image shown as the banner of a quiz.
 */
data class BannerImage(
    val imageUrl: String?,
    val width: Int?,
    val height: Int?
)
