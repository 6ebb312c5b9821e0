package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One answer of a quiz question.
 */
data class Answer(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("total") var total: Int?
)
