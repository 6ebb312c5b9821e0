/*
 * Wraps the single non-null url string of an image response.
 */
package com.rendarex.data.client.model.v2.response

data class ImageUrlResponse(
    val url: String
)
