/*
 * Reads a reply's success flag and an optional message text from JSON fields.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class MessageResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("message")
    val message: String? = null
)
