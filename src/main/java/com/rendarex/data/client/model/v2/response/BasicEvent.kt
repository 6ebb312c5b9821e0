package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * The event a ticket belongs to, in the short form the tickets list carries.
 */
@Parcelize
data class BasicEvent(
    val id: Int,
    val title: String,
    val description: String,
    val createdAt: Date,
    val updatedAt: Date
) : Parcelable
