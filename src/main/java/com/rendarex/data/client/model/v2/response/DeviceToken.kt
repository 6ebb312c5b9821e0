/*
 * Pairs a provider name with its providerToken, read from matching JSON keys.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class DeviceToken(
        @SerializedName("provider")
        val provider: String,
        @SerializedName("providerToken")
        val providerToken: String
)
