/*
 * Holds a question's id and body, with nullable total, answers and deviceAnswer that Gson maps by
 * JSON key.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * total is the only var, so it can be changed after parsing.
 */
data class Question(
        @SerializedName("id") val id: Int,
        @SerializedName("total") var total: Int?,
        @SerializedName("body") val body: String,
        @SerializedName("answers") val answers: List<Answer>?,
        @SerializedName("deviceAnswer") val deviceAnswer: Int?
)
