package com.rendarex.data.repository.location

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.response.LocationResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Locations shown on the map, and the device's own location sent to the API.
 */
class LocationRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var preferences: Preferences

    init {
        RendaRexData.component.inject(this)
    }

    /** The locations the API lists, PAGE_SIZE a page; its call takes no store or venue, so storeId is not sent. */
    fun getLocations(storeId: Int): Flowable<LocationResponse> =
        rendaRexApiServiceV3.getLocations(PAGE_SIZE).toFlowable()

    fun setLocations(request: DeviceLocationRequest): Single<StandardResponse> =
        rendaRexApiServiceV3.setLocation(request)

    companion object {
        private const val PAGE_SIZE = 100
    }
}
