package com.rendarex.data.client.model.v2.response

/**
 * A link that a fixture shows, with its label.
 */
data class Url(
    val title: String?,
    val url: String?
)
