/*
 * Request body pairing a push consent id with a granted or refused flag.
 */
package com.rendarex.data.client

import com.google.gson.annotations.SerializedName

data class DevicePushConsentBody(
        @SerializedName("pushConsentId") val pushConsentId: Int,
        @SerializedName("consent") val consent: Boolean
)
