/*
 * Reads hub banners through the v3 API service in two forms, passing CacheMode.CACHE_ONLY for the
 * cache readers and CacheMode.FORCE_NETWORK for the network readers. List reads scope the request
 * to the venue and event currently selected in Preferences and unwrap the response to its items.
 * Single banners are fetched by id with no venue or event scope.
 */
package com.rendarex.data.repository.banner

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.model.Banner
import com.rendarex.data.model.HubType
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Banners of the hubs, for the selected venue and event, from the cache or the network.
 */
class BannerRepository constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3,
    private val preferences: Preferences
) {

    fun getCacheBannerById(id: Int): Single<Banner> = rendaRexApiServiceV3.getBanner(id, CacheMode.CACHE_ONLY)

    fun getNetworkBannerById(id: Int): Single<Banner> = rendaRexApiServiceV3.getBanner(id, CacheMode.FORCE_NETWORK)

    fun getCacheBannerList(hubType: HubType): Flowable<List<Banner>> = getBannerList(hubType, CacheMode.CACHE_ONLY)

    fun getNetworkBannerList(hubType: HubType): Flowable<List<Banner>> = getBannerList(hubType, CacheMode.FORCE_NETWORK)

    /**
     * The selected ids are read when this method is called, so a venue or event chosen later needs
     * a new call. The request asks for pages of 20 and maps only that response's items, so later
     * pages are never requested.
     */
    private fun getBannerList(hubType: HubType, cacheMode: CacheMode): Flowable<List<Banner>> =
        rendaRexApiServiceV3.getBanners(PAGE_SIZE, preferences.selectedVenueId, preferences.selectedEventId, hubType.resource, cacheMode)
            .map { it.items }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
