/*
 * Leaderboard user identity read by Gson; lastName is the only nullable field, while firstName is
 * declared non-null.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class LeaderboardUser(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String?
)
