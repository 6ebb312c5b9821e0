/*
 * Request body pairing an image URL with a venue id and an event id.
 */
package com.rendarex.data.client.model.v2.body

class PhotoBody(
    val venueId: Int,
    val eventId: Int,
    val imageUrl: String
)
