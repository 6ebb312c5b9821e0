/*
 * Carries a user's consent and device-permission flags as parsed by Gson, with each field bound to
 * the JSON key in its SerializedName annotation.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A null value means the key was missing or null in the JSON, which is distinct from an explicit
 * false.
 */
data class UserConsent(
    @SerializedName("marketingConsent")
    val marketingConsent: Boolean? = null,
    @SerializedName("analysisConsent")
    val analysisConsent: Boolean? = null,
    @SerializedName("pushNotificationPermission")
    val pushNotificationPermission: Boolean? = null,
    @SerializedName("locationCapturePermission")
    val locationCapturePermission: Boolean? = null,
    @SerializedName("cameraPermission")
    val cameraPermission: Boolean? = null,
    @SerializedName("calendarPermission")
    val calendarPermission: Boolean? = null,
    @SerializedName("selfieSharingPermission")
    val selfieSharingPermission: Boolean? = null
)
