/*
 * Holds one quiz as decoded from JSON by Gson, each property bound to its key through
 * SerializedName; the open, active, inactive and close times are kept as raw strings, not parsed
 * here.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class Quiz(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("termsUrl") val termsUrl: String,
    @SerializedName("helpUrl") val helpUrl: String,
    @SerializedName("prizeUrl") val prizeUrl: String?,
    @SerializedName("openAt") val openAt: String,
    @SerializedName("activeAt") val activeAt: String,
    @SerializedName("inactiveAt") val inactiveAt: String,
    @SerializedName("closeAt") val closeAt: String,
    @SerializedName("questionDuration") val questionDuration: Int,
    @SerializedName("randomSort") val randomSort: Boolean,
    @SerializedName("quizBanner") val bannerImage: BannerImage,
    @SerializedName("deviceStatus") val deviceStatus: DeviceStatus?,
    @SerializedName("status") val status: String
)
