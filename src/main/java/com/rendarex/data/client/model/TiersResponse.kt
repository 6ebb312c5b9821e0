/*
 * Maps the JSON keys success and items onto isSuccess and tiers, which stay false and null when
 * absent.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.Tiers

data class TiersResponse(
        @SerializedName("success")
        val isSuccess: Boolean = false,

        @SerializedName("items")
        val tiers: Tiers? = null
)
