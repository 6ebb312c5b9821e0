/*
 * Reads an offers reply: a success flag, a user id and the offer list taken from the JSON items
 * field.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.Offer

data class OfferResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("items")
    var offerList: List<Offer>? = null
)
