/*
 * Loads up to 500 venues by reading the response cache first and going to the network only when
 * that read fails.
 */
package com.rendarex.data.repository.venue

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.GetVenuesResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences

import io.reactivex.Single

import javax.inject.Inject

class VenueRepository {
    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3
    @Inject
    lateinit var preferences: Preferences

    /**
     * Injection runs in the constructor, so the lateinit fields are set before any getter below
     * can be used.
     */
    init {
        RendaRexData.component.inject(this)
    }

    private val cacheVenues: Single<GetVenuesResponse>
        get() = rendaRexApiServiceV3.getVenues(CacheMode.CACHE_ONLY, 500)

    private val networkVenues: Single<GetVenuesResponse>
        get() = rendaRexApiServiceV3.getVenues(CacheMode.FORCE_NETWORK, 500)

    /**
     * Each access builds a new chain; a cache error is dropped and replaced by the network
     * request.
     */
    val venues: Single<GetVenuesResponse>
        get() = cacheVenues.onErrorResumeNext(networkVenues)
}
