package com.rendarex.data.client.model.v2.response

/**
 * A point where orders are collected.
 */
data class CollectionPoint(
    val id: Int,
    val title: String?,
    val description: String?,
    val geoLat: String?,
    val geoLong: String?
)
