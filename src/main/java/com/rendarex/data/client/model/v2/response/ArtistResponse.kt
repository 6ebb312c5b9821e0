package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An artist of an event's line-up.
 */
@Parcelize
data class ArtistResponse(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    val socialMediaResponse: List<SocialMediaResponse>?
) : Parcelable
