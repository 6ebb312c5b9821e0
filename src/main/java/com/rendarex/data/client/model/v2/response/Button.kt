package com.rendarex.data.client.model.v2.response

/**
 * A configurable button: its label and where it leads.
 */
data class Button(
    val id: Int,
    val title: String?,
    val url: String?,
    val backgroundColor: String?,
    val textColor: String?
)
