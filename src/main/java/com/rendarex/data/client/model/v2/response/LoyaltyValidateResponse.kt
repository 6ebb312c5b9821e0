/*
 * Gson-mapped validation result holding a non-null title and description.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class LoyaltyValidateResponse(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String
)
