/*
 * Reads a login check reply: a success flag and whether the email is available.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class LoginCheckResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("available")
    val isEmailAvailable: Boolean = false
)
