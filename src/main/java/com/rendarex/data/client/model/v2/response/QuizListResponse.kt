/*
 * Pairs the JSON total count with the decoded list of Quiz items.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class QuizListResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("items") val items: List<Quiz>
)
