/*
 * Groups a user's seat location entries with their form id and expiration date.
 */
package com.rendarex.data.client.model.seatLocation

import java.util.Date

data class UserSeatLocation(
    val expirationDate: Date,
    val formId: Int,
    val userLocationItemList: List<UserSeatLocationDetails>
)
