package com.rendarex.data.client.model.v2.response

/**
 * A loyalty group the user may belong to.
 */
data class LoyaltyGroup(
    val id: Int,
    val name: String?,
    val description: String?
)
