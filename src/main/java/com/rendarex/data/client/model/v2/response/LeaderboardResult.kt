/*
 * One leaderboard entry holding its user, rank, answer counts, and a time kept as an unparsed
 * String. SerializedName pins the JSON keys, so renaming properties keeps deserialization working.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class LeaderboardResult(
    @SerializedName("user") val user: LeaderboardUser,
    @SerializedName("rank") val rank: Int,
    @SerializedName("time") val time: String,
    @SerializedName("correctAnswersCount") val correctAnswersCount: Int,
    @SerializedName("totalQuestionsCount") val totalQuestionsCount: Int
)
