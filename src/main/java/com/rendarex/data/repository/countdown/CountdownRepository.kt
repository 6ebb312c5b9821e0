/*
 * Groups lookups for heroes, countdown clocks and fullscreen galleries, each offered as a pair of
 * methods that call the same service method with either CACHE_ONLY or FORCE_NETWORK. The
 * component's inject fills the service field during construction, so every method depends on that
 * init block having run.
 */
package com.rendarex.data.repository.countdown

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.client.model.v2.response.FullscreenGallery
import com.rendarex.data.client.model.v2.response.Hero
import com.rendarex.data.di.RendaRexData

import io.reactivex.Single
import javax.inject.Inject

class CountdownRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    fun getCacheHeroById(id: Int): Single<Hero> {
        return rendaRexApiServiceV3.getHeroById(id, CacheMode.CACHE_ONLY)
    }

    fun getNetworkHeroById(id: Int): Single<Hero> {
        return rendaRexApiServiceV3.getHeroById(id, CacheMode.FORCE_NETWORK)
    }

    /**
     * The list form takes no id and yields the whole set of heroes in one Single.
     */
    fun getCacheHeroList(): Single<List<Hero>> {
        return rendaRexApiServiceV3.getHeroList(CacheMode.CACHE_ONLY)
    }

    fun getNetworkHeroList(): Single<List<Hero>> {
        return rendaRexApiServiceV3.getHeroList(CacheMode.FORCE_NETWORK)
    }

    /**
     * Clocks are only one of three content types in this class, and the id goes to the service
     * unchanged alongside the cache mode.
     */
    fun getCacheClockById(id: Int): Single<CountdownClock> {
        return rendaRexApiServiceV3.getCountdownClockById(id, CacheMode.CACHE_ONLY)
    }

    fun getNetworkClockById(id: Int): Single<CountdownClock> {
        return rendaRexApiServiceV3.getCountdownClockById(id, CacheMode.FORCE_NETWORK)
    }

    fun getCacheFullscreenGalleryById(id: Int): Single<FullscreenGallery> {
        return rendaRexApiServiceV3.getFullscreenGalleryById(id, CacheMode.CACHE_ONLY)
    }

    fun getNetworkFullscreenGalleryById(id: Int): Single<FullscreenGallery> {
        return rendaRexApiServiceV3.getFullscreenGalleryById(id, CacheMode.FORCE_NETWORK)
    }

}
