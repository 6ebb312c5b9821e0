/*
 * Describes one language entry: an integer id plus optional text, link and image fields.
 */
package com.rendarex.data.model

data class Language(
    val id: Int,
    val language: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val url: String?,
    val imageUrl: String?,
    val iconUrl: String?
)
