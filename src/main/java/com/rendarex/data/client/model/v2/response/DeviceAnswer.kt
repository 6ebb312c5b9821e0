/*
 * One device's answer to a question; correct is nullable, so an absent value stays null, not
 * false.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class DeviceAnswer(
    @SerializedName("id")
    val id: Int,

    @SerializedName("answer")
    val answer: String,

    @SerializedName("correct")
    val correct: Boolean?,

    @SerializedName("question")
    val question: String
)
