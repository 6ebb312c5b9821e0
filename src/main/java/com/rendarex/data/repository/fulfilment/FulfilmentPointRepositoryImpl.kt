/*
 * Passes fulfilment point requests straight to the v3 service and returns its Singles untouched;
 * nothing is cached or transformed here. The service arrives through the injected constructor.
 */
package com.rendarex.data.repository.fulfilment

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse
import com.rendarex.data.client.model.product.FulfilmentPointResponse
import io.reactivex.Single
import javax.inject.Inject

/**
 * Fulfilment points and their categories from the v3 API.
 */
class FulfilmentPointRepositoryImpl @Inject constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
) : FulfilmentPointRepository {

    override fun getFulfilmentPoints(): Single<FulfilmentPointResponse> = rendaRexApiServiceV3.getFulfilmentPoints()

    /**
     * Categories come back from one request of up to PAGE_SIZE, 100, entries; nothing here asks
     * for a later page.
     */
    override fun getFulfilmentPointCategories(): Single<FulfilmentPointCategoryResponse> =
        rendaRexApiServiceV3.getFulfilmentPointCategories(PAGE_SIZE)

    /**
     * The two by-id calls differ only in the CacheMode passed: FORCE_NETWORK here, CACHE_ONLY
     * below.
     */
    override fun getFulfilmentPointByIdNetwork(id: Int): Single<FulfilmentPoint> =
        rendaRexApiServiceV3.getFulfilmentPointById(CacheMode.FORCE_NETWORK, id)

    override fun getFulfilmentPointByIdCached(id: Int): Single<FulfilmentPoint> =
        rendaRexApiServiceV3.getFulfilmentPointById(CacheMode.CACHE_ONLY, id)

    companion object {
        private const val PAGE_SIZE = 100
    }
}
