/*
 * Page of device answers; the JSON total count is read into the id property.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class DeviceAnswerListResponse(
    @SerializedName("total")
    val id: Int,

    @SerializedName("items")
    val items: List<DeviceAnswer>
)
