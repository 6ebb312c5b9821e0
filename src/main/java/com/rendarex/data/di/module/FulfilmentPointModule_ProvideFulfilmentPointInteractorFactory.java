/*
 * Builds a FulfilmentPointInteractor from a FulfilmentPointRepository through the static
 * FulfilmentPointModule.provideFulfilmentPointInteractor, so no module instance is held. The
 * repository provider is resolved on every get(). proxyProvideFulfilmentPointInteractor rejects a
 * null interactor.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractor;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory
    implements Factory<FulfilmentPointInteractor> {
  /**
   * Held as a provider so the repository is obtained only when an interactor is requested, not
   * when the factory is created.
   */
  private final Provider<FulfilmentPointRepository> repositoryProvider;

  public FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory(
      Provider<FulfilmentPointRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FulfilmentPointInteractor get() {
    return provideInstance(repositoryProvider);
  }

  public static FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory create(
      Provider<FulfilmentPointRepository> repositoryProvider) {
    return new FulfilmentPointModule_ProvideFulfilmentPointInteractorFactory(repositoryProvider);
  }

  public static FulfilmentPointInteractor provideInstance(
      Provider<FulfilmentPointRepository> repositoryProvider) {
    return proxyProvideFulfilmentPointInteractor(repositoryProvider.get());
  }

  public static FulfilmentPointInteractor proxyProvideFulfilmentPointInteractor(
      FulfilmentPointRepository repository) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        FulfilmentPointModule.provideFulfilmentPointInteractor(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
