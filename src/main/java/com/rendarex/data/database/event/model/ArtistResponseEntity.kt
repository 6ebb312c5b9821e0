/*
 * Holds an artist's id, text fields, image URL and optional social media list.
 */
package com.rendarex.data.database.event.model

data class ArtistResponseEntity(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    val socialMediaResponse: List<SocialMediaEntity>?
)
