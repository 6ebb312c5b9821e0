/*
 * Holds a user's basic personal details read from JSON by Gson; every field is an optional string,
 * so absent keys stay null.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("phone")
    val phone: String? = null
)
