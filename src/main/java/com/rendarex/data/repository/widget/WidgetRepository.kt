/*
 * Requests one page of widgets for a screen from the API service. The request is filtered by the
 * venue, event, seat tier and fulfilment-point category stored in preferences, together with the
 * user id. Both methods build identical arguments and differ only in CacheMode: one reads the
 * cache only, the other forces the network. Preferences are read on each call, so a changed
 * selection affects only later requests.
 */
package com.rendarex.data.repository.widget

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.helper.Preferences
import com.rendarex.data.helper.SeatSelectionPreferences
import com.rendarex.data.model.widget.WidgetResponse
import com.rendarex.data.util.makeOptionalIfZero

import io.reactivex.Flowable

class WidgetRepository(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3,
    private val seatSelectionPreferences: SeatSelectionPreferences,
    private val preferences: Preferences
) {
    companion object

    fun getCacheWidgetFlowable(screenId: String, page: Int): Flowable<WidgetResponse> {
        // Lower-casing makes ids such as "Home" and "home" produce the same request.
        val screenIdLower = screenId.toLowerCase()

        return rendaRexApiServiceV3.getWidgets(
            screenIdLower,
            CacheMode.CACHE_ONLY,
            preferences.selectedVenueId.makeOptionalIfZero(),
            preferences.selectedEventId.makeOptionalIfZero(),
            seatSelectionPreferences.seatPreferences.seatTierId.makeOptionalIfZero(),
            preferences.fulfilmentPointCategoryId.makeOptionalIfZero(),
            preferences.userId,
            page = page,
            limit = 10
        ).toFlowable()
    }

    fun getNetworkWidgetFlowable(screenId: String, page: Int): Flowable<WidgetResponse> {
        val screenIdLower = screenId.toLowerCase()

        return rendaRexApiServiceV3.getWidgets(
            screenIdLower,
            CacheMode.FORCE_NETWORK,
            preferences.selectedVenueId.makeOptionalIfZero(),
            preferences.selectedEventId.makeOptionalIfZero(),
            seatSelectionPreferences.seatPreferences.seatTierId.makeOptionalIfZero(),
            preferences.fulfilmentPointCategoryId.makeOptionalIfZero(),
            preferences.userId,
            page = page,
            limit = 10
        ).toFlowable()
    }
}
