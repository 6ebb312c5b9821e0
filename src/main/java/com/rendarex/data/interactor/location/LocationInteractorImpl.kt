/*
 * Reads the locations for a store and records the device position through a LocationRepository
 * created in place, which callers can swap through the public var.
 */
package com.rendarex.data.interactor.location

import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.repository.location.LocationRepository
import io.reactivex.Flowable
import io.reactivex.Single

class LocationInteractorImpl : LocationInteractor {

    var locationRepository: LocationRepository = LocationRepository()

    /**
     * Each LocationResponse is flattened, so subscribers receive one Location per item.
     */
    override fun getLocations(storeId: Int): Flowable<Location> =
        locationRepository.getLocations(storeId).flatMap { locationResponse -> Flowable.fromIterable(locationResponse.items) }

    /**
     * A storeId of -1 sends only the coordinates and leaves locationId at its default. Any other
     * value, for example 12, is sent as locationId = 12.
     */
    override fun setUserLocation(storeId: Int, latitude: Float, longitude: Float): Single<StandardResponse> =
        if(storeId == -1){
            locationRepository.setLocations(DeviceLocationRequest(longitude = longitude, latitude = latitude))
        }
        else
            locationRepository.setLocations(DeviceLocationRequest(longitude = longitude, latitude = latitude, locationId = storeId))
}
