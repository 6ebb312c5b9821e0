/*
 * Carries one useful-info entry; every property may be null, and @Parcelize generates its
 * Parcelable implementation.
 */
package com.rendarex.data.database.event.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UsefulInfoEntity(

    val title: String?,

    val subtitle: String?,

    val imageUrl: String?,

    val iconUrl: String?,

    val url: String?
) : Parcelable
