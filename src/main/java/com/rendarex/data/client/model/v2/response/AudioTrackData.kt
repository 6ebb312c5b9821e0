package com.rendarex.data.client.model.v2.response

/**
 * One audio track of a playlist.
 */
data class AudioTrackData(
    val id: Int,
    val title: String?,
    val languageCode: String?,
    val url: String?
)
