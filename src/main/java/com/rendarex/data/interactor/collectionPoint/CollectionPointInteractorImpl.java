/*
 * Implements the collection point lookup by passing it straight to CollectionPointRepository, with
 * no caching, mapping or error handling of its own.
 */
package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.client.model.v2.response.CollectionPoint;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;

import io.reactivex.Single;

public class CollectionPointInteractorImpl implements CollectionPointInteractor {
    private final CollectionPointRepository repository;

    public CollectionPointInteractorImpl(CollectionPointRepository repository) {
        this.repository = repository;
    }

    @Override
    public Single<CollectionPoint> getCollectionPoint(int collectionPointId) {
        // The repository's Single is returned as is, so its value and any error reach the caller
        // unchanged.
        return repository.getCollectionPointById(collectionPointId);
    }
}
