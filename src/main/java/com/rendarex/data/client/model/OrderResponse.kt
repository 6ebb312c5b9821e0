/*
 * Reads an orders reply: a success flag, a user id, the order list from the items field and
 * redemption groups from the pip_groups field.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.Order
import com.rendarex.data.model.RedemptionGroup

data class OrderResponse(
    @SerializedName("success")
    var isSuccess: Boolean = false,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("items")
    var orderList: List<Order>? = null,
    @SerializedName("pip_groups")
    var redemptionGroupList: List<RedemptionGroup>? = null
)
