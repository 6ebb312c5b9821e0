/*
 * Payment source that can be passed through Android Parcels; default is its only mutable field.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentSource(
    val token: String,
    val sourceType: String,
    val reference: String?,
    var default: Int
) : Parcelable
