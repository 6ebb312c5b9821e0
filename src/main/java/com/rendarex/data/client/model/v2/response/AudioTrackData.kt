package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One audio track of a playlist: the same content in one language. Parcelable, as the track list
 * travels to the player screen in its intent.
 */
@Parcelize
data class AudioTrackData(
    val id: Int,
    val title: String?,
    val url: String?,
    val language: Language
) : Parcelable {

    /** The track's language: its code (as the audio language is stored) and its name. */
    @Parcelize
    data class Language(
        val code: String,
        val title: String
    ) : Parcelable
}
