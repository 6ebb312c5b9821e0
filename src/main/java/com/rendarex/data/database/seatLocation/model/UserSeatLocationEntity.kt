/*
 * Stored seat location for one form, which SeatLocationSharedPreferencesManager saves as JSON.
 */
package com.rendarex.data.database.seatLocation.model

import java.util.Date

data class UserSeatLocationEntity(
    val expirationDate: Date,
    val formId: Int,
    val userLocationItemList: List<UserSeatLocationDetailsEntity>
)
