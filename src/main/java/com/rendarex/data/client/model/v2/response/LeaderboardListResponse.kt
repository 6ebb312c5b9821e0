/*
 * Gson maps the JSON keys total and items into a count and a list of LeaderboardResult.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class LeaderboardListResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("items") val items: List<LeaderboardResult>
)
