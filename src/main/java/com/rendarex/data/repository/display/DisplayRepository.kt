/*
 * Reads display content values for a display type, in cached or network form, and returns them as
 * an EventVisibilityFieldsRequest.
 */
package com.rendarex.data.repository.display

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.interactor.display.DisplayType
import com.rendarex.data.model.EventVisibilityFieldsRequest

import io.reactivex.Single
class DisplayRepository constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
) {

    fun getDisplayContentCacheValues(type: DisplayType): Single<EventVisibilityFieldsRequest> {
        // The service receives the type's actualName rather than the type object itself, with the
        // cache mode passed first.
        return rendaRexApiServiceV3.getDisplayContentValue(CacheMode.CACHE_ONLY, type.actualName)
    }

    fun getDisplayContentNetworkValues(type: DisplayType): Single<EventVisibilityFieldsRequest> {
        return rendaRexApiServiceV3.getDisplayContentValue(CacheMode.FORCE_NETWORK, type.actualName)
    }
}
