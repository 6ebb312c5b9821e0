/*
 * Holds a basket's discount, gross and net amounts as integers, an optional timeslot and its
 * items; Gson reads the JSON key items into itemList.
 */
package com.rendarex.data.client.model.basketV3

import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.product.TimeSlot

data class BasketV3(
    val discountAmount: Int,
    val grossAmount: Int,
    val netAmount: Int,
    val timeslot: TimeSlot?,
    @SerializedName("items")
    val itemList: List<BasketV3Item>
)
