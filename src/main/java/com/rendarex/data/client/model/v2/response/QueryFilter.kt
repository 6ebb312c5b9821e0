/*
 * Pairs a key with a value string that Gson maps by JSON name, with @Parcelize generating the
 * Parcelable code so it can be passed in a Bundle.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QueryFilter(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String
): Parcelable
