/*
 * Holds one photo's id, full and thumbnail image URLs, and timestamp strings.
 */
package com.rendarex.data.client.model.v2.response

data class Photo(
    val id: Int,
    val imageUrl: String,
    val thumbImageUrl: String,
    val createdAt: String,
    val updatedAt: String
)
