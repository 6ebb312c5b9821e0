/*
 * Specialises the generic local-storage contract for user seat-location entities paired with the
 * UserSeatLocation client model.
 */
package com.rendarex.data.database.seatLocation;

import com.rendarex.data.client.model.seatLocation.UserSeatLocation;
import com.rendarex.data.database.root.LocalStorage;
import com.rendarex.data.database.seatLocation.model.UserSeatLocationEntity;

public interface SeatLocationLocalStorage extends LocalStorage<UserSeatLocationEntity, UserSeatLocation> {

}
