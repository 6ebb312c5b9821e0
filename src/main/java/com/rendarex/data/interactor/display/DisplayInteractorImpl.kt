/*
 * Loads display content values for a DisplayType, reading the cache first and falling back to the
 * network.
 */
package com.rendarex.data.interactor.display

import com.rendarex.data.model.EventVisibilityFieldsRequest
import com.rendarex.data.repository.display.DisplayRepository

import io.reactivex.Single
class DisplayInteractorImpl(val displayRepository: DisplayRepository) : DisplayInteractor {

    override fun getDisplayContentValues(type: DisplayType): Single<EventVisibilityFieldsRequest> {
        val cacheSource = displayRepository.getDisplayContentCacheValues(type)
        val networkSource = displayRepository.getDisplayContentNetworkValues(type)

        // Only an error from the cache source starts the network request; a cache success is
        // returned as is.
        return cacheSource.onErrorResumeNext(networkSource)
    }
}
