/*
 * Gson-mapped error reply: success flag, numeric code, optional message, with defaults for absent
 * fields.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
        @SerializedName("success") val isSuccess: Boolean = false,
        @SerializedName("error") val errorCode: Int = 0,
        @SerializedName("message") val message: String? = null)
