package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A venue as the API sends it; VenueEntity holds the same fields for local storage.
 */
@Parcelize
data class Venue(
    var id: Int = 0,
    val isDefault: Boolean? = false,
    val name: String? = "",
    val label: String? = "",
    val description: String? = "",
    val imageUrl: String? = "",
    val cornerIconUrl: String? = "",
    val mapImageUrl: String? = "",
    val geoLat: String? = "",
    val geoLong: String? = "",
    val geoLatNorthWest: String? = "",
    val geoLongNorthWest: String? = "",
    val geoLatSouthEast: String? = "",
    val geoLongSouthEast: String? = "",
    val city: String? = "",
    val usefulInfo: List<UsefulInfo>? = emptyList(),
    val socialMedia: List<SocialMediaResponse>? = emptyList()
) : Parcelable
