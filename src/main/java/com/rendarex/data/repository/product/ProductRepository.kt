/*
 * Reads products from the API service through pairs of methods that differ only in CacheMode, one
 * CACHE_ONLY and one FORCE_NETWORK. The class keeps no state of its own and leaves choosing or
 * combining the two modes to callers.
 */
package com.rendarex.data.repository.product

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.model.ProductResponse
import io.reactivex.Flowable
import io.reactivex.Single
class ProductRepository(private val rendaRexApiServiceV3: RendaRexApiServiceV3) {

    /**
     * Unlike the cache-first social post and ticket reads, no network fallback is chained here. A
     * cache failure reaches the caller.
     */
    fun getCachedProductById(productId: Int, fulfilmentPointId: Int): Single<Product> {
        return rendaRexApiServiceV3.getProductById(
            CacheMode.CACHE_ONLY,
            productId,
            fulfilmentPointId
        )
    }

    fun getNetworkProductById(productId: Int, fulfilmentPointId: Int): Single<Product> {
        return rendaRexApiServiceV3.getProductById(
            CacheMode.FORCE_NETWORK,
            productId,
            fulfilmentPointId
        )
    }

    /**
     * Both list variants request a fixed page size of 100 for the fulfilment point.
     */
    fun getCachedProductsByFulfilmentPointId(fulfilmentPointId: Int): Flowable<ProductResponse> {
        return rendaRexApiServiceV3.getProductsByFulfilmentPointId(
            CacheMode.CACHE_ONLY,
            fulfilmentPointId,
            100
        )
    }

    fun getNetworkProductsByFulfilmentPointId(fulfilmentPointId: Int): Flowable<ProductResponse> {
        return rendaRexApiServiceV3.getProductsByFulfilmentPointId(
            CacheMode.FORCE_NETWORK,
            fulfilmentPointId,
            100
        )
    }

    companion object
}
