/*
 * Dagger factory that constructs FulfilmentPointInteractorImpl from a FulfilmentPointRepository
 * provider. get() routes through provideInstance, which fetches the repository and calls the
 * constructor. create builds the factory itself. newFulfilmentPointInteractorImpl constructs an
 * interactor from a repository the caller has already resolved.
 */
package com.rendarex.data.interactor.fulfilment;

import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FulfilmentPointInteractorImpl_Factory implements Factory<FulfilmentPointInteractorImpl> {
  private final Provider<FulfilmentPointRepository> repositoryProvider;

  public FulfilmentPointInteractorImpl_Factory(Provider<FulfilmentPointRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FulfilmentPointInteractorImpl get() {
    // A new interactor is created on every call, since this factory keeps no instance of its own.
    return provideInstance(repositoryProvider);
  }

  public static FulfilmentPointInteractorImpl provideInstance(
      Provider<FulfilmentPointRepository> repositoryProvider) {
    return new FulfilmentPointInteractorImpl(repositoryProvider.get());
  }

  public static FulfilmentPointInteractorImpl_Factory create(
      Provider<FulfilmentPointRepository> repositoryProvider) {
    return new FulfilmentPointInteractorImpl_Factory(repositoryProvider);
  }

  public static FulfilmentPointInteractorImpl newFulfilmentPointInteractorImpl(
      FulfilmentPointRepository repository) {
    return new FulfilmentPointInteractorImpl(repository);
  }
}
