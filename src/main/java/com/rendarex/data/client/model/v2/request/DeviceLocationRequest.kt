/*
 * Request body for a device location; locationId defaults to null, so callers may pass only
 * latitude and longitude.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class DeviceLocationRequest(

        @SerializedName("locationId")
        val locationId: Int? = null,

        @SerializedName("latitude")
        val latitude: Float?,

        @SerializedName("longitude")
        val longitude: Float?

)
