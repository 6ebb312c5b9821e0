/*
 * Decodes a code, type and message reply, with code stored in total and type in items.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class QuizResponse(
    @SerializedName("code") val total: Int,
    @SerializedName("type") val items: String,
    @SerializedName("message") val message: String,
)
