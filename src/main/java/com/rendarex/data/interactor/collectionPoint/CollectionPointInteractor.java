/*
 * Contract for fetching one collection point by its integer id as a single-value RxJava stream.
 */
package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.client.model.v2.response.CollectionPoint;

import io.reactivex.Single;

public interface CollectionPointInteractor {
    Single<CollectionPoint> getCollectionPoint(int id);
}
