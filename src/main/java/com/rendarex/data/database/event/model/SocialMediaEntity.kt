/*
 * Carries one social media link; all four properties are required, and @Parcelize generates its
 * Parcelable code.
 */
package com.rendarex.data.database.event.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SocialMediaEntity(
    val id: Int,

    val title: String,

    val url: String,

    val iconUrl: String,
) : Parcelable
