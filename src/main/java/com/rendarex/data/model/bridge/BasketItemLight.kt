/*
 * One basket line (offer name, quantity, price as a string), made Parcelable by @Parcelize so it
 * can be passed in a Bundle.
 */
package com.rendarex.data.model.bridge

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BasketItemLight(
    val offerName: String,
    val quantity: Int,
    val offerPrice: String
) : Parcelable
