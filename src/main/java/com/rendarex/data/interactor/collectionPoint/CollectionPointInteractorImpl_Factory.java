/*
 * Dagger factory for CollectionPointInteractorImpl. The get() and provideInstance methods pull a
 * repository from the provider each time and pass it to the constructor. The create method wraps a
 * provider in a new factory, and newCollectionPointInteractorImpl builds directly from a
 * repository already in hand.
 */
package com.rendarex.data.interactor.collectionPoint;

import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionPointInteractorImpl_Factory implements Factory<CollectionPointInteractorImpl> {
  private final Provider<CollectionPointRepository> repositoryProvider;

  public CollectionPointInteractorImpl_Factory(
      Provider<CollectionPointRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectionPointInteractorImpl get() {
    return provideInstance(repositoryProvider);
  }

  public static CollectionPointInteractorImpl provideInstance(
      Provider<CollectionPointRepository> repositoryProvider) {
    // A new interactor is built on every call, so instances are reused only if a caller keeps the
    // result.
    return new CollectionPointInteractorImpl(repositoryProvider.get());
  }

  public static CollectionPointInteractorImpl_Factory create(
      Provider<CollectionPointRepository> repositoryProvider) {
    return new CollectionPointInteractorImpl_Factory(repositoryProvider);
  }

  public static CollectionPointInteractorImpl newCollectionPointInteractorImpl(
      CollectionPointRepository repository) {
    return new CollectionPointInteractorImpl(repository);
  }
}
