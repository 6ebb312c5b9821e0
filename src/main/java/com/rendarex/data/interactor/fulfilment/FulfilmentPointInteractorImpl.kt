/*
 * Serves fulfilment point data from FulfilmentPointRepository. Category and list requests pass
 * straight through, while a lookup of a single point tries the cached copy first and falls back to
 * the network.
 */
package com.rendarex.data.interactor.fulfilment

import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointCategoryResponse
import com.rendarex.data.client.model.product.FulfilmentPointResponse
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository
import io.reactivex.Single

class FulfilmentPointInteractorImpl(
    private val fulfilmentPointRepository: FulfilmentPointRepository
) : FulfilmentPointInteractor {

    override fun getFulfilmentPointCategories(): Single<FulfilmentPointCategoryResponse>  =
        fulfilmentPointRepository.getFulfilmentPointCategories()

    /**
     * The network method runs when this expression is built, but its Single is subscribed only if
     * the cached Single errors. If both fail, the caller sees the network error.
     */
    override fun getFulfilmentPointById(id: Int): Single<FulfilmentPoint> =
        fulfilmentPointRepository.getFulfilmentPointByIdCached(id).onErrorResumeNext(fulfilmentPointRepository.getFulfilmentPointByIdNetwork(id))

    override fun getFulfilmentPoints(): Single<FulfilmentPointResponse> =
        fulfilmentPointRepository.getFulfilmentPoints()
}
