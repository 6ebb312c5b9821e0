/*
 * Holds an Int id and four non-null strings for names and light/dark crest URLs.
 */
package com.rendarex.data.client.model.v2.response

data class Team(
    val id: Int,
    val name: String,
    val shortName: String,
    val lightCrestUrl: String,
    val darkCrestUrl: String
)
