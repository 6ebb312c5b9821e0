/*
 * Fetches a collection point by id through the unversioned API service supplied by the
 * constructor, passing no cache mode.
 */
package com.rendarex.data.repository.collectionPoint

import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.model.v2.response.CollectionPoint

import io.reactivex.Single
class CollectionPointRepository constructor(
    private val rendaRexApiService: RendaRexApiService
) {

    fun getCollectionPointById(id: Int): Single<CollectionPoint> {
        return rendaRexApiService.getCollectionPoint(id)
    }

}
