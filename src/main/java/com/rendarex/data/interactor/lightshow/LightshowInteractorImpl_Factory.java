/*
 * Builds LightshowInteractorImpl instances for Dagger. It pulls a LightshowRepository from a
 * provider each time one is requested. The static helpers let callers build an instance from
 * either a provider or a repository they already hold.
 */
package com.rendarex.data.interactor.lightshow;

import com.rendarex.data.repository.lightshow.LightshowRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightshowInteractorImpl_Factory implements Factory<LightshowInteractorImpl> {
  private final Provider<LightshowRepository> repositoryProvider;

  public LightshowInteractorImpl_Factory(Provider<LightshowRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LightshowInteractorImpl get() {
    // Each get() asks the provider again and builds a new interactor. Whether the repository
    // itself is shared depends on the provider.
    return provideInstance(repositoryProvider);
  }

  public static LightshowInteractorImpl provideInstance(
      Provider<LightshowRepository> repositoryProvider) {
    return new LightshowInteractorImpl(repositoryProvider.get());
  }

  public static LightshowInteractorImpl_Factory create(
      Provider<LightshowRepository> repositoryProvider) {
    return new LightshowInteractorImpl_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider and wraps the given repository directly.
   */
  public static LightshowInteractorImpl newLightshowInteractorImpl(LightshowRepository repository) {
    return new LightshowInteractorImpl(repository);
  }
}
