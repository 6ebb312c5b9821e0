/*
 * Gson-mapped page of loyalty groups: a total count plus the listed items.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class LoyaltyGroupResponse(
        @SerializedName("total")
        val total: Int,
        @SerializedName("items")
        val items: List<LoyaltyGroup>
)
