/*
 * Parcelable social link record whose Parcel code @Parcelize generates from the constructor
 * properties.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SocialMediaResponse(
    val id: Int,
    val title: String,
    val url: String,
    val iconUrl: String
) : Parcelable
